/*
 * Shows the replies to a comment, one row per CommentReply: who replied, to whom, and the reply
 * text. The adapter reports zero rows until setData supplies a list, and each later setData swaps
 * the list and redraws. getView inflates a row once, keeps its TextViews in a Holder stored as the
 * view tag, and rebinds them when the row is recycled.
 */
package com.ralviria.maszhly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.CommentReply;

import java.util.List;

/**
 * 评论回复内容 适配器
 *
 */
public class CommentReplyAdapter extends BaseAdapter {


    public static int num = 0;

    /**
     * Null until setData is called. getCount and getItem treat null as empty, so getView only runs
     * once a list has been set.
     */
    private List<CommentReply> commentReplyList = null;

    private Context context;

    /**
     * 评论回复内容 适配器
     * @param context 上下文
     */
    public CommentReplyAdapter(Context context) {
        super();
        this.context = context;
    }
/**
 *向适配器添加数据
 *
 *@param topicReplyList 评论回复内容，即CommentReply类型
 */
    public void setData(List<CommentReply> topicReplyList) {
        // The caller's list is kept by reference. Later changes to it appear only after another
        // notifyDataSetChanged.
        this.commentReplyList = topicReplyList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return commentReplyList == null ? 0 : commentReplyList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentReplyList == null ? null : commentReplyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h = null;
        CommentReply topicReply = commentReplyList.get(position);

        if (convertView == null) {
            h = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_item, null);
            h.item_replyer_name = (TextView) convertView.findViewById(R.id.item_replyer_name);
            h.item_accepter_name = (TextView) convertView.findViewById(R.id.item_accepter_name);
            h.item_reply_content = (TextView) convertView.findViewById(R.id.item_reply_content);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        // A non-null nickname is shown even if it is empty. Only a null nickname falls back to the
        // user name, and the recipient below follows the same rule.
        if(topicReply.getPnickName()!=null){
            h.item_replyer_name.setText(topicReply.getPnickName());
        }else
        h.item_replyer_name.setText(topicReply.getPuserName());
        if(topicReply.getTnickName()!=null){
            h.item_accepter_name.setText(topicReply.getTnickName());
        }else
        h.item_accepter_name.setText(topicReply.getTuserName());

        h.item_reply_content.setText(topicReply.getContent());


        return convertView;
    }


    class Holder {
        /**
         * 回复人用户名
         */
        public TextView item_replyer_name;

        /**
         * 被回复人用户名
         */
        public TextView item_accepter_name;

        /**
         * 回复内容
         */
        public TextView item_reply_content;
    }
}
