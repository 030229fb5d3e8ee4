/*
 * Shows thumbnails of picked photos from a list of file paths, where the entry "photo" stands for
 * a slot with no picture. Each picture row gets a delete icon. Clicking it deletes the file on
 * disk, removes the path from the shared list and refreshes the adapter given to setAdapter.
 * Because of that, setAdapter must be called before any delete icon can be clicked.
 */
package com.ralviria.maszhly.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.ImageUtil;

import java.io.File;
import java.util.LinkedList;

/**
 * 图片缩略图 自定义适配器
 *
 */
public class GalleryPageAdapter extends BaseAdapter {

    private LinkedList<String> list;
    private LayoutInflater inflater;
    /**
     * Set only through setAdapter. The delete handler refreshes this adapter, not necessarily the
     * current one.
     */
    private GalleryPageAdapter pageAdapter;
    public GalleryPageAdapter(Activity context, LinkedList<String> list){
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setAdapter(GalleryPageAdapter pageAdapter){
        this.pageAdapter = pageAdapter;
    }

    @Override
    public int getCount() {
    	int size = list.size();
    	// 最多显示三项
    	if(3 == (size-1)) 
    		size = 3;
        return size;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView =  inflater.inflate(R.layout.item_page, null);
        }
        // No holder is used, so both views are looked up again on every bind.
        ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView);
        ImageView img_des = (ImageView) convertView.findViewById(R.id.img_des);
        String tag = list.get(position);
        // An entry equal to "photo" loads no bitmap and hides its delete icon; a picture shows it.
        if(!"photo".equals(tag)){
        	String path = list.get(position);
        	if(!"".equals(path) && null!=path){
               imageView.setImageBitmap(ImageUtil.getBitmap(path));
        	}
        	img_des.setVisibility(View.VISIBLE);
        	keyClike(img_des, position);
        }else{
            img_des.setVisibility(View.GONE);
        }
        
        // When Constant.PHOTO_DELETE is "1", the delete icon is hidden on every row, whatever was
        // set above.
        if("1".equals(Constant.PHOTO_DELETE)){
        	img_des.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    private void keyClike(ImageView img_des, final int position){
        img_des.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

	        	// The position is the one captured when the row was bound. After a removal, the
	        	// remaining rows only match their positions again once the list redraws.
	        	final String path = list.get(position);
	        	new File(path).delete();
	        	list.remove(position);
	        	pageAdapter.notifyDataSetChanged();
			}
		});
    }
}
