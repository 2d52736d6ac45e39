/*
 * RecyclerView adapter that shows, for each AlbumBean, an image, a circle-cropped avatar and a
 * name. Each new holder inflates album_item_layout and looks up its views once. onBindViewHolder
 * then loads both images with Glide and sets the name, using the parent context that was stored
 * when the first holder was created.
 */
package privenix.com.lookfriends.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.bean.four.AlbumBean;
import privenix.com.lookfriends.util.CircleTransform;
import privenix.com.lookfriends.util.LogUtil;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyHolder> {
    private ArrayList<AlbumBean> data;
    private Context context;

    public AlbumAdapter(ArrayList<AlbumBean> data) {
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder = new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_layout, parent, false));
        holder.setContext(parent.getContext());
        // Stored because onBindViewHolder needs a context for Glide; RecyclerView creates a holder
        // before binding it, so the field is set before its first use.
        context = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        LogUtil.showLog("devtag", data.get(position).getImgUrl());
        Glide.with(context).load(data.get(position).getImgUrl()).into(holder.imageView);
        // CircleTransform is applied only to the avatar; the main image loads without a transform.
        Glide.with(context).load(data.get(position).getHeadUrl())
                .transform(new CircleTransform(context))
                .into(holder.iv_head);
        holder.tv_name.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by onCreateViewHolder; binding uses the adapter's own context field, not this
         * one.
         */
        Context context;
        ImageView imageView;
        ImageView iv_head;
        ImageView iv_fabulous;
        TextView tv_name;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            iv_fabulous = (ImageView) itemView.findViewById(R.id.iv_fabulous);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }
    }
}
