/*
 * Binds a growing list of comments to rows that show the avatar, name, text, time and an optional
 * picture. A nested ListView under each row shows the replies. Pages are appended with addComments
 * and emptied with clear, and each call refreshes the list. Row views are recycled through a
 * ViewHolder that keeps one CommentReplyAdapter per inflated row. The reply button reports the
 * row's position back to CommentListActivity.replygetpos.
 */
package com.ralviria.maszhly.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.scenic.CommentListActivity;
import com.ralviria.maszhly.bean.common.CommentInfo;
import com.ralviria.maszhly.util.Constant;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 点评列表 适配器：点评人头像、名称、内容、时间、图片，其下是楼层回复（CommentReplyAdapter），
 * 回复按钮交给 CommentListActivity.replygetpos。
 */
public class CommentListAdapter extends BaseAdapter {
	private CommentListActivity activity;
	/**
	 * The adapter owns this list; callers change it only through addComments and clear.
	 */
	private ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
	private BitmapUtils bu;

	public CommentListAdapter(CommentListActivity activity) {
		this.activity = activity;
		bu = new BitmapUtils(activity);
		bu.configDefaultLoadFailedImage(R.drawable.jzsb);
		bu.configDefaultLoadingImage(R.drawable.jz);
	}

	/** 追加一页点评 */
	public void addComments(ArrayList<CommentInfo> list) {
		// The page is appended after the existing rows, and a null list throws from addAll.
		comments.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		comments.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.comment_list_item, parent, false);
			h.memberImg = (ImageView) convertView.findViewById(R.id.topic_detail_item_memberNameImg);
			h.memberName = (TextView) convertView.findViewById(R.id.topic_detail_item_memberName);
			h.comment = (TextView) convertView.findViewById(R.id.comment_item_comment);
			h.time = (TextView) convertView.findViewById(R.id.comment_item_time);
			h.img = (ImageView) convertView.findViewById(R.id.comment_item_img);
			h.reply = (TextView) convertView.findViewById(R.id.topic_detail_item_reply);
			h.replyList = (ListView) convertView.findViewById(R.id.comment_item_listview);
			// Each reply adapter is created once per inflated row and then reused, so when a row
			// is recycled its replies are replaced through setData rather than by a new adapter.
			h.replyAdapter = new CommentReplyAdapter(activity);
			h.replyList.setAdapter(h.replyAdapter);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		CommentInfo info = comments.get(position);
		showImage(h.memberImg, info.getMemberImg(), R.drawable.comment_icon);
		h.memberName.setText(info.getMemberName());
		h.comment.setText(info.getComment());
		h.time.setText(info.getCreateTime());
		// Visibility is set in both branches because a recycled row may still carry the state of
		// an earlier comment.
		if (TextUtils.isEmpty(info.getImg())) {
			h.img.setVisibility(View.GONE);
		} else {
			h.img.setVisibility(View.VISIBLE);
			showImage(h.img, info.getImg(), R.drawable.nopic);
		}
		h.replyAdapter.setData(info.getReplys());
		// A new listener is set on every bind so that the captured position always matches the
		// comment now shown in a recycled row.
		h.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.replygetpos(position);
			}
		});
		return convertView;
	}

	/** 图片地址为服务器上的相对路径；没有地址时显示默认图 */
	private void showImage(ImageView iv, String url, int defaultRes) {
		// With no address, the fallback drawable is set directly and BitmapUtils is never asked to
		// load anything.
		if (TextUtils.isEmpty(url)) {
			iv.setImageResource(defaultRes);
		} else {
			// While the image loads it shows jz, and if loading fails it shows jzsb, as configured
			// in the constructor.
			bu.display(iv, Constant.PROJECT_NAME + url);
		}
	}

	class ViewHolder {
		ImageView memberImg;
		TextView memberName;
		TextView comment;
		TextView time;
		ImageView img;
		TextView reply;
		ListView replyList;
		CommentReplyAdapter replyAdapter;
	}
}
