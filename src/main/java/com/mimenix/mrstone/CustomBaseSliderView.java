/*
 * Slider view base class that records which image source it was given (URL, file or resource) and
 * can load internet images itself with Picasso instead of the library's own binding. Each image()
 * override stores the source and then delegates to the superclass, so both keep the same value.
 * bindEventAndShow takes the extra isInternetImage flag. When the flag is false it hands
 * everything to the superclass. When it is true it binds the slider click, builds a Picasso
 * request and tracks the loading bar.
 */
package com.mimenix.mrstone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public abstract class CustomBaseSliderView extends BaseSliderView {


    protected CustomBaseSliderView(Context context) {
        super(context);
    }

    private File mFile;
    private int mRes;
    private String mUrl;
    private ImageLoadListener mLoadListener;

    @Override
    public BaseSliderView image(String url) {
        this.mUrl = url;
        return super.image(url);
    }

    @Override
    public BaseSliderView image(File file) {
        this.mFile = file;
        return super.image(file);
    }

    @Override
    public BaseSliderView image(int res) {
        this.mRes = res;
        return super.image(res);
    }


    /**
     * The click handler passes this view to the slider click listener. The listener is read when a
     * tap happens, so one set later still applies.
     */
    protected void bindEventAndShow(final View v, ImageView targetImageView,boolean isInternetImage) {
        if(!isInternetImage) {
            super.bindEventAndShow(v,targetImageView);
            return;
        } else{
            final CustomBaseSliderView me = this;

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSliderClickListener != null) {
                        mOnSliderClickListener.onSliderClick(me);
                    }
                }
            });

            if (targetImageView == null)
                return;
            if (mLoadListener != null) {
                mLoadListener.onStart(me);
            }
            Picasso p;
            // Uses the Picasso instance given to the base view if there is one, otherwise the
            // global instance.
            if (getPicasso() != null)
                p = getPicasso();
            else
                p = Picasso.get();
            RequestCreator rq;
            // Source priority is URL, then file, then a non-zero resource. With none of them set,
            // nothing is loaded and the placeholder is not applied.
            if (getUrl() != null)
                rq = p.load(mUrl);
            else if (mFile != null)
                rq = p.load(mFile);
            else if (mRes != 0)
                rq = p.load(mRes);
            else
                return;

            if (rq == null) {
                return;
            }

            // Placeholder and error drawables are applied only when they are non-zero, which means
            // they have been set.
            if (getEmpty() != 0) {
                rq.placeholder(getEmpty());
            }
            if (getError() != 0) {
                rq.error(getError());
            }

            // Each of the three handled scale types calls fit(). Any other scale type loads at the
            // image's own size.
            switch (getScaleType()) {
                case Fit:
                    rq.fit();
                    break;
                case CenterCrop:
                    rq.fit().centerCrop();
                    break;
                case CenterInside:
                    rq.fit().centerInside();
                    break;
            }

            // Both outcomes hide loading_bar if the view contains one. The load listener's onEnd
            // is called only on error.
            rq.into(targetImageView, new Callback() {
                @Override
                public void onSuccess() {
                    if (v.findViewById(R.id.loading_bar) != null) {
                        v.findViewById(R.id.loading_bar).setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (mLoadListener != null) {
                        mLoadListener.onEnd(false, me);
                    }
                    if (v.findViewById(R.id.loading_bar) != null) {
                        v.findViewById(R.id.loading_bar).setVisibility(View.INVISIBLE);
                    }
                }

            });

        }
    }

}
