/*
 * Lists hospital experts as rows with name, title, hospital, department and a head picture loaded
 * by URL. Two flags fixed at construction pick the row variant. showHope reveals a pair of views
 * holding a vote count, and showDate puts the visiting time in place of the disease text in the
 * area view. Rows are built fresh on each getView call rather than recycled.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.HospitalExpertBean;
import com.am.Health.bean.ImageUtils;
import com.am.Health.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeDoctorlListAdapter extends BaseAdapter {
    ArrayList<HospitalExpertBean> datalist;
    Context mContext;
    ImageLoader imgLoader;
    DisplayImageOptions options;
    private InterestGridviewAdapter gridviewAdapter;
    private boolean showHope;
    private boolean showDate;
    private String from;

    public HomeDoctorlListAdapter(){
        super();
    }

    /**
     * showHope and showDate apply to every row for the adapter's lifetime; only the list can be
     * swapped later, through addData.
     */
    public HomeDoctorlListAdapter(Context context, ArrayList<HospitalExpertBean> arrayList, String from, boolean showHope, boolean showDate){
        super();
        this.showHope = showHope;
        this.showDate = showDate;
        mContext = context;
        this.from = from;
        datalist = arrayList;
        imgLoader = ImageLoader.getInstance();
        // Sets up the shared ImageLoader singleton only if no earlier code has, so repeated
        // adapters do not reinitialise it.
        if (!imgLoader.isInited()){
            ImageUtils.initImageLoader(context);
        }
        options = ImageUtils.getDisplayImageOptions();
        notifyDataSetChanged();
    }

    public void addData(ArrayList<HospitalExpertBean> arrayList){
        datalist = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist == null || datalist.size() <= 0 ? null : datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null or empty list yields no view; getCount returns 0 then, so the list normally never
        // asks.
        if (datalist == null || datalist.size() < 1){
            return  null;
        }
        HospitalExpertBean bean = datalist.get(position);

        // Inflates a new row and holder each time and ignores convertView, so the visibility set
        // below never leaks between rows.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_listview,null);

        holder.homeTv = (TextView) convertView.findViewById(R.id.item_doctor_home);
        holder.doctorIdTv = (TextView) convertView.findViewById(R.id.item_doctor_name);
        holder.doctorJiBieTv = (TextView) convertView.findViewById(R.id.item_doctor_jibie);
        holder.hospitalTv = (TextView) convertView.findViewById(R.id.item_doctor_hospital);
        holder.areaTv = (TextView) convertView.findViewById(R.id.item_doctor_area);
        holder.hopeTv = (TextView) convertView.findViewById(R.id.item_doctor_hope_tv);
        holder.hopeTv2 = (TextView) convertView.findViewById(R.id.item_doctor_hope_tv2);
        holder.headImg = (CircleImageView) convertView.findViewById(R.id.item_head_img);

        convertView.setTag(holder);

        // trim() needs the name, position, hospital name and department name to be non-null; a
        // null field throws NullPointerException while drawing.
        holder.doctorIdTv.setText(bean.getName().trim());
        holder.doctorJiBieTv.setText(bean.getPosition().trim());
        holder.hospitalTv.setText(bean.getHospitalName().trim());
        holder.homeTv.setText(bean.getDepartmentName().trim());
        if (showHope){
            holder.hopeTv.setVisibility(View.VISIBLE);
            holder.hopeTv2.setVisibility(View.VISIBLE);
            // The vote count is joined with a fixed suffix, so a vote of 12 shows 12 followed by
            // the suffix text.
            holder.hopeTv.setText(bean.getVote() + "人希望Ta来");
        }else {
            holder.hopeTv.setVisibility(View.GONE);
            holder.hopeTv2.setVisibility(View.GONE);
        }
        // The area view shows either a labelled visit time or the raw disease text, never both.
        if (showDate)
            holder.areaTv.setText("坐诊时间："+bean.getVisitTime());
        else
            holder.areaTv.setText(bean.getDisease());
        // The picture address wraps the name in a fixed prefix and an .html suffix; a null or
        // empty name leaves the image view as inflated.
        if (bean.getPic()!=null&&bean.getPic().length()!=0){
            String url = "http://www.imagehost.example/healthynestnew/pic/"+bean.getPic()+".html";
            imgLoader.displayImage(url,holder.headImg,options );
        }


        return convertView;
    }

    class  ViewHolder{
        private TextView homeTv, titleTv, doctorIdTv, doctorJiBieTv;
        private CircleImageView headImg;
        private TextView hospitalTv;
        private TextView areaTv;
        private TextView hopeTv, hopeTv2;
    }
}
