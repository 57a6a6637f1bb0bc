/*
 * Shows an array of image resource ids in a RecyclerView, one inflated row per id, and passes taps
 * on a row's image to the listener given at construction, together with that row's position.
 */
package com.brabevel.yyfloatexpandlibrary.Core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabevel.yyfloatexpandlibrary.R;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

public class Img_Adapter extends RecyclerView.Adapter<Img_Adapter.MyViewHolder> {

/**
 * Each entry goes to setImageResource, so it must be a drawable resource id; the array length sets
 * the row count.
 */
private int[] mDataSource;
private OnImgListener onImgListener;

public Img_Adapter(int[] mDataSource,OnImgListener onImgListener) {
        this.mDataSource = mDataSource;
        this.onImgListener=onImgListener;
    }

@Override
public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simplelist_, parent, false);
        return new MyViewHolder(view);
        }

@Override
public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.setImgContent(mDataSource[position]);
        holder.mSimplelistImg.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        // Uses the position captured when the row was bound; the click listener the callback
        // returns is discarded.
        onImgListener.img(v, position);
        }
        });
        }

@Override
public int getItemCount() {
        return mDataSource.length;
        }

static class MyViewHolder extends RecyclerView.ViewHolder {
    private RoundedImageView mSimplelistImg;

    public MyViewHolder(View itemView) {
        super(itemView);
        // The cast assumes the layout's simplelist_img view is a RoundedImageView.
        mSimplelistImg = (RoundedImageView) itemView.findViewById(R.id.simplelist_img);
    }


    public void setImgContent(int resId) {
        mSimplelistImg.setImageResource(resId);
    }
}

    public interface OnImgListener {
        View.OnClickListener img(View view, int position);
    }
}
