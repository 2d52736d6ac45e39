/*
 * Fills a grid with twelve RecommendBean items made by the default constructor, each bound to a
 * cell through MoreBaseAdapter. Every cell loads the item's image URL with a GlideRoundTransform
 * and hands the item's name to the holder.
 */
package privenix.com.lookfriends.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import privenix.com.lookfriends.R;
import privenix.com.lookfriends.base.BaseFragment;
import privenix.com.lookfriends.base.MoreBaseAdapter;
import privenix.com.lookfriends.bean.one.RecommendBean;
import privenix.com.lookfriends.util.GlideRoundTransform;

public class RecommendFragment extends BaseFragment {
    private GridView gridview;
    private BaseAdapter adapter;
    private ArrayList<RecommendBean> data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.one_recommend_fragment,container,false);
        // The data list must exist before initView, because the adapter receives it when it is
        // built.
        initData();
        initView();
        return view;
    }

    private void initData() {
        data = new ArrayList<>();
        // Twelve items give the grid twelve cells; their fields hold whatever the no-argument
        // constructor leaves.
        data.add(new RecommendBean());
        data.add(new RecommendBean());
        data.add(new RecommendBean());
        data.add(new RecommendBean());
        data.add(new RecommendBean());
        data.add(new RecommendBean());
        data.add(new RecommendBean());
        data.add(new RecommendBean());
        data.add(new RecommendBean());
        data.add(new RecommendBean());
        data.add(new RecommendBean());
        data.add(new RecommendBean());
    }

    private void initView() {

        gridview = (GridView) view.findViewById(R.id.gridview_recom);
        adapter = new MoreBaseAdapter<RecommendBean>(data,R.layout.item_recommend_layout) {
            @Override
            public void bindView(ViewHolder holder, RecommendBean obj) {
                // The round transform is applied to each loaded image before it is shown in
                // iv_image.
                Glide.with(getContext()).load(obj.getImg_url()).transform(new GlideRoundTransform(getContext())).into((ImageView) holder.getView(R.id.iv_image));
                // The name is passed with setTag on tv_name, not setText as in the ranking
                // adapter.
                holder.setTag(R.id.tv_name,obj.getName());
            }
        };
        gridview.setAdapter(adapter);
    }


}
