/*
 * Shows a swipeable set of image URLs, one zoomable PhotoView per page, with an "n/total" page
 * label. The list comes from the constructor, which drops any URL ending in ".html", and survives
 * recreation through the "urls" entry of the saved Bundle. onCreateView binds the views, then
 * setupPager registers a page factory that loads each image with Glide. onSelected updates the
 * label as pages change.
 */
package com.almevel.acfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import uk.co.senab.photoview.PhotoView;
import com.almevel.template.R;
import com.zhaojin.myviews.TagViewPagerPhotos;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源预览-图片页面（支持多图片，页面可左右滑动查看）
 */

public class ResPreviewImgPagerFragment extends BaseFragment implements TagViewPagerPhotos.OnSelectedListoner {

    /**
     * The filtered image URLs; page positions index directly into this list.
     */
    private List<String> imageUrls = new ArrayList<>();
    @BindView(R.id.photos_view_pager)
    TagViewPagerPhotos myViewPager;
    @BindView(R.id.page)
    TextView page;

    public ResPreviewImgPagerFragment() {

    }

    public ResPreviewImgPagerFragment(List<String> list) {
        // For example, "a.jpg", "b.html" and "c.png" keep a.jpg and c.png, giving two pages.
        for(int i =0;i<list.size();i++){
            if(!list.get(i).endsWith(".html")){
                imageUrls.add(list.get(i));
            }
        }
    }


    public void setupPager() {

        // Automatic paging is switched off, so pages change only when the user swipes.
        myViewPager.setAutoNext(false, 0);
        myViewPager.init(0, 0, 18, 8, 2, 20);
        myViewPager.setOnGetView(new TagViewPagerPhotos.OnGetView() {
            @Override
            public View getView(ViewGroup parent, int position) {
                View view = View.inflate(parent.getContext(), R.layout.layout_photodialog_page, null);
                PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_iv);
                // Each PhotoView gets its page position as its view id.
                photoView.setId(position);
                final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                // Backslashes in the URL become forward slashes before loading. The image is
                // cached on disk but skips the memory cache, loads at low priority, and is
                // requested at 960 by 600.
                Glide.with(ResPreviewImgPagerFragment.this).load(imageUrls.get(position).replace("\\", "/")).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).priority(Priority.LOW).override(960, 600).into(new GlideDrawableImageViewTarget(photoView) {

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        super.onResourceReady(resource, transition);
                        // The progress bar is hidden only in onResourceReady.
                        progressBar.setVisibility(View.GONE);
                    }
                });
                parent.addView(view);
                return view;
            }
        });

        // The page count is taken from imageUrls, starting at page 0 to match the "1/" label set
        // in onCreateView.
        myViewPager.setAdapter(imageUrls.size(), 0);
        myViewPager.setOnSelectedListoner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // A restored Bundle replaces the list the constructor built.
            imageUrls = savedInstanceState.getStringArrayList("urls");
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_respreview_imgpage, null);
        unbinder = ButterKnife.bind(this, view);
        setupPager();
        page.setText("1/" + imageUrls.size());
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds because the field starts as an ArrayList and is restored from
        // getStringArrayList.
        outState.putStringArrayList("urls", (ArrayList<String>) imageUrls);
    }

    @Override
    public void onSelected(int currentPage) {
        // currentPage is zero-based, so index 1 of three images shows "2/3".
        page.setText((currentPage + 1) + "/" + imageUrls.size());
    }
}
