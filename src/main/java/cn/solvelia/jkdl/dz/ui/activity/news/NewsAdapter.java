/*
 * Binds a list of TbInformationDetailsEntity articles to listitem_resarticle rows, showing an
 * icon, title, one-line summary and month-day date. Rows are recycled through ViewHolder, so every
 * field is written on each bind. refresh replaces the whole data list and notifies the ListView.
 */
package cn.solvelia.jkdl.dz.ui.activity.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.TbInformationDetailsEntity;
import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.ImaS;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class NewsAdapter extends BaseAdapter {
	/**
	 * Caches a row's four child views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public ImageView image_articlelist;
		public TextView textview_articlelist_title;
		public TextView textview_articlelist_introduction;
		public TextView textview_articlelist_time;
	}

	private Context mContext;
	/**
	 * The list is never null, because refresh swaps in an empty list for null or empty input.
	 */
	List<TbInformationDetailsEntity> mResarticles = new ArrayList<TbInformationDetailsEntity>();

	public NewsAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mResarticles.size();
	}

	@Override
	public TbInformationDetailsEntity getItem(int position) {
		return mResarticles.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The item id is just the position.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder is read
		// back from its tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_resarticle, null);
			holder = new ViewHolder();
			holder.image_articlelist = (ImageView) convertView
					.findViewById(R.id.image_articlelist);
			holder.textview_articlelist_title = (TextView) convertView
					.findViewById(R.id.textview_articlelist_title);
			holder.textview_articlelist_introduction = (TextView) convertView
					.findViewById(R.id.textview_articlelist_introduction);
			holder.textview_articlelist_time = (TextView) convertView
					.findViewById(R.id.textview_articlelist_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TbInformationDetailsEntity mArticle = mResarticles.get(position);

		// 设置文章图片
		if (!StringUtil.isEmpty(mArticle.getRes_icon())
				&& (mArticle.getRes_icon().startsWith("http://")
						|| mArticle.getRes_icon().startsWith("https://"))) {
			ImaS imageLoader = new ImaS(mContext);
			imageLoader.DisplayImage(mArticle.getRes_icon(),
					holder.image_articlelist);
		} else {
			holder.image_articlelist
					.setImageResource(R.drawable.article_default);
		}
		if (!StringUtil.isEmpty(mArticle.getTitle())) {
			holder.textview_articlelist_title.setText(mArticle.getTitle());
		} else {
			// Empty text is set explicitly so a recycled row never keeps the previous article's
			// title.
			holder.textview_articlelist_title.setText("");
		}
		
		if (!StringUtil.isEmpty(mArticle.getSummary())) {
			// The regex matches the literal four-character text backslash-r-backslash-n, not real
			// line breaks, and removes every occurrence.
			String summary = mArticle.getSummary().replaceAll("\\\\r\\\\n", "").trim();
			holder.textview_articlelist_introduction.setText(summary);
		} else {
			holder.textview_articlelist_introduction.setText("");
		}
		
		if (!StringUtil.isEmpty(mArticle.getCreatedtime())) {
			String newdate = mArticle.getCreatedtime();
			// new Date(String) parses with the Date.parse rules and throws
			// IllegalArgumentException on text it cannot read. The result is shown as month and
			// day only.
			Date date = new Date(newdate);
			DateFormat df = new SimpleDateFormat("MM月dd日");// 设置日期格式
			String sStartDate = df.format(date);

			holder.textview_articlelist_time.setText(sStartDate);
		} else {
			holder.textview_articlelist_time.setText("");
		}

		return convertView;
	}

	public void refresh(List<TbInformationDetailsEntity> articles) {
		// A non-empty list is kept by reference, not copied, so later changes to it show up after
		// the next notify.
		if (articles != null && articles.size() > 0) {
			mResarticles = articles;
		} else {
			mResarticles = new ArrayList<TbInformationDetailsEntity>();
		}

		notifyDataSetChanged();
	}
}
