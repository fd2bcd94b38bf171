/*
 * Fills a grid with one cell per HomeBean.ActiveListEntity, showing its type name and a picture
 * fetched through the shared Universal Image Loader instance. The constructor makes sure that
 * loader is set up before any cell asks it for a picture, and addData replaces the list and asks
 * the grid to redraw. Cells are inflated once and then reused through a ViewHolder kept in the
 * view's tag, so getView must rewrite every field on each call.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.HomeBean;
import com.am.Health.bean.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeGridviewAdapter extends BaseAdapter {

    ImageLoader imgLoader;
    DisplayImageOptions options;
    private HomeGridviewAdapter gridviewAdapter;
    private GridView gridView;

    //全局变量
    Context mContext;//上下文
    List<HomeBean.ActiveListEntity>datalist;//数据

    public HomeGridviewAdapter(){}

    public HomeGridviewAdapter(Context context, List<HomeBean.ActiveListEntity> datalist) {
        super();
        this.mContext = context;
        this.datalist = datalist;
        // ImageLoader is a process-wide singleton; initImageLoader runs only when no earlier
        // caller has set it up, so all adapters share one configuration.
        imgLoader = ImageLoader.getInstance();
        if (!imgLoader.isInited()) {//是否初始化了图片Loader
            ImageUtils.initImageLoader(context);
        }
        options = ImageUtils.getDisplayImageOptions();
        this.notifyDataSetChanged();//当数适配器发生改变的时候调用
    }

    //新增数据
    public void addData(List<HomeBean.ActiveListEntity> list){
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
        // The guard only turns a null or empty list into a null item; an index past the end of a
        // non-empty list still throws from List.get.
        return (datalist !=null && datalist.size() > 0) ? datalist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        // With no data the method returns null, which does not happen in normal use because
        // getCount then reports zero cells.
        if (datalist != null && datalist.size() >= 1) {
            ViewHolder holder;
            if (convertView == null){
                //整合ViewHolder
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_gridview, null);
                holder = new ViewHolder(); //创建ViewHolder内部类
                //寻找控件通过ViewHolder ,将控件对象存储在内部类中
                // title
                holder.contentOneTv = (TextView) convertView.findViewById(R.id.item_home_serve__tv);
                holder.ivImg = (ImageView)convertView.findViewById(R.id.item_home_serve__img);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.contentOneTv.setText(datalist.get(position).getTypeName());

            // Null and empty picture names show the layout's picture instead of a recycled cell's.
            if (datalist.get(position).getPic() != null && datalist.get(position).getPic().length() !=0) {
                // The picture name is placed between a fixed address prefix and a suffix to form
                // the URL handed to the loader.
                String imgUrl = "http://www.health-app.example/healthynestnew/pic/" + datalist.get(position).getPic() + ".html";
                imgLoader.displayImage(imgUrl, holder.ivImg, options);
            } else {
                // Cancelling first stops a load still running for the reused cell's previous
                // position from replacing the default icon later.
                imgLoader.cancelDisplayTask(holder.ivImg);
                holder.ivImg.setImageResource(R.drawable.icon);
            }
            view = convertView;
        }
        return view;
    }

    class ViewHolder{
        //title
        private TextView contentOneTv;
        private ImageView ivImg;
    }
}
