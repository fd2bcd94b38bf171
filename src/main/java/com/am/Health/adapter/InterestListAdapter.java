/*
 * Builds the question list of the interest survey in InterestInvestActivity: types 0 and 1 show a
 * title over a non-scrolling grid of options backed by an InterestGridviewAdapter, and type 2
 * shows a title over a text field. Answers travel two ways: grid selections are sent by the nested
 * adapter straight to the activity, while typed text is written into the bean by a TextWatcher.
 * Every call inflates a fresh row for the question's type, so rows of different layouts are never
 * swapped through recycling. The context must be the activity, because the constructor casts it.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ImageUtils;
import com.am.Health.bean.InterestBean;
import com.am.Health.bean.QuestionBean;
import com.am.Health.customview.NoScrollGridView;
import com.am.Health.view.InterestInvestActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterestListAdapter extends BaseAdapter {

    ImageLoader imgLoader;
    DisplayImageOptions options;
    private InterestInvestActivity activity;

    //全局变量
    Context mContext;//上下文
    ArrayList<InterestBean.InvestListEntity> datalist;//数据
    ArrayList<InterestBean.InvestListEntity>  answerlist;//数据
    private InterestGridviewAdapter gridviewAdapter;

    //构造函数
    public InterestListAdapter(){}

    public InterestListAdapter(Context context, ArrayList<InterestBean.InvestListEntity> datalist) {
        super();
        this.mContext = context;
        // The cast throws ClassCastException for any other context, so the adapter can only be
        // created from InterestInvestActivity.
        activity = (InterestInvestActivity) context;
        this.datalist = datalist;
        imgLoader = ImageLoader.getInstance();
        if (!imgLoader.isInited()) {//是否初始化了图片Loader
            ImageUtils.initImageLoader(context);
        }

        options = ImageUtils.getDisplayImageOptions();
        this.notifyDataSetChanged();//当数适配器发生改变的时候调用
    }

    //新增数据
    public void addData(ArrayList<InterestBean.InvestListEntity>list){
        this.datalist = list;
        this.notifyDataSetChanged();//通知数据发生改变
    }

    @Override
    public int getCount() {
        //数据为空返回0
        return datalist !=null ? datalist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null or empty list yields null; an out-of-range position on a non-empty list
        // still throws.
        return (datalist !=null && datalist.size() > 0) ? datalist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (datalist != null && datalist.size() >= 1) {
            final InterestBean.InvestListEntity bean = datalist.get(position);
            // Chooses the layout below; a type other than 0, 1 or 2 matches no case and leaves
            // convertView as the caller passed it.
            final int  type = datalist.get(position).getType();
            ViewHolder holder = new ViewHolder();

            switch (type){
                case 0://单选
                case 1://多选
                    // Assigning over convertView discards any recycled row, so a new view is built
                    // every time for these types.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_interest, null);
                    holder.titleTv = (TextView)convertView.findViewById(R.id.item_interest_title_tv);
                    holder.gridView = (NoScrollGridView)convertView.findViewById(R.id.item_interest_gridview);
                    convertView.setTag(holder);

                    // title
                    holder.titleTv.setText(bean.getTitle());

                    // Choice options come comma-separated from the content, e.g. "A,B" gives two
                    // options that carry the question's type and id, selected if the answer holds them.
                    String  choices [] = bean.getContent().split(",");//分割字符串
                    ArrayList<QuestionBean> grlist = new  ArrayList<QuestionBean>();
                    // String concatenation turns a null answer into the text "null" instead of
                    // throwing; an answer of "A,C" marks options A and C as selected.
                    List<String> answers = Arrays.asList(("" + bean.getAnswer()).split(","));
                    for(int i = 0; i < choices.length; i++) {
                        QuestionBean questionBean = new QuestionBean();
                        questionBean.setType(bean.getType());
                        questionBean.setStr(choices[i]);
                        questionBean.setId(bean.getId());
                        questionBean.setIsSelect(answers.contains(choices[i]));
                        grlist.add(questionBean);
                    }

                    if (grlist != null && grlist.size() !=0){
                        // Each question gets its own grid adapter over option beans created here,
                        // so checks in the grid change those option beans and reach the activity
                        // through setAnswer, not this bean.
                        gridviewAdapter = new InterestGridviewAdapter(mContext,grlist);
                        holder.gridView.setAdapter(gridviewAdapter);
                    }

                    break;

                case 2://文字内容
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_interest_content, null);
                    holder.titleTv = (TextView)convertView.findViewById(R.id.item_interest_title_tv);
                    holder.contentOneEt = (EditText) convertView.findViewById(R.id.item_select_interest_input_et);
                    convertView.setTag(holder);
                    // title
                    holder.titleTv.setText(bean.getTitle());
                    // TextView treats a null answer as empty text, so an unanswered question shows
                    // a blank field.
                    holder.contentOneEt.setText(bean.getAnswer());

                    // The watcher is added to a newly inflated field, so edits reach only the bean
                    // captured for this row.
                    holder.contentOneEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Both content and answer take the typed text, so when the row is
                            // rebuilt the field is refilled from getAnswer with what the user
                            // entered.
                            bean.setContent(s.toString());
                            bean.setAnswer(s.toString());
                        }
                    });
                    break;
            }
            convertView.setTag(holder);
            view = convertView;
        }
        return view;
    }

    /**
     * Only the fields that the chosen layout contains are set; the rest stay null for that row.
     */
    class ViewHolder{
        //title
        private TextView titleTv;

        //content
        private EditText contentOneEt;//1
        private NoScrollGridView gridView;
    }
}
