/*
 * Binds appointment orders to rows showing order state, pay state, doctor, department, fee,
 * patient, visit time, order number and visit location. Row controls open other screens. The
 * delete icon calls orderCancel on the hosting AppointmentCenterActivity, and the waiting area
 * button starts WaitingAreaActivity. getState and getPayState turn status codes into display
 * labels. The shared list is replaced or extended through refresh and add. DatetimeTask is a
 * separate background task that reads the Date header of an HTTP response.
 */
package cn.solvelia.jkdl.dz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentOrderEntity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister.AppointmentCenterActivity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister2.WaitingAreaActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppointmentOrderAdapter extends BaseAdapter
{
	Context context;
	LayoutInflater inflater;
	List<AppointmentOrderEntity> list;

	/**
	 * The context is later cast to AppointmentCenterActivity when the delete icon is clicked. It
	 * is also used to start activities, so it must be an Activity of that type for cancellation to
	 * work.
	 */
	public AppointmentOrderAdapter(Context context, List<AppointmentOrderEntity> list)
	{
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Position is final because the click listeners made below capture it. Each listener then
	 * reads the order at that position when it is clicked, not when the row was bound.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_appointment_order, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.state); // 订单状态
			viewHolder.tv_paystate = (TextView) convertView.findViewById(R.id.tv_paystate); // 支付状态
			viewHolder.tv_cdata = (TextView) convertView.findViewById(R.id.tv_cdata); // 预约时间
			viewHolder.tv_docname = (TextView) convertView.findViewById(R.id.tv_docname); // 专家
			viewHolder.tv_hisname = (TextView) convertView.findViewById(R.id.tv_hisname);
			viewHolder.tv_depname = (TextView) convertView.findViewById(R.id.tv_depname);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date); // 门诊时间
			viewHolder.tv_kzr = (TextView) convertView.findViewById(R.id.tv_kzr); // 就诊人
			viewHolder.order_pay = (Button) convertView.findViewById(R.id.order_pay);
			viewHolder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			viewHolder.tv_jzwz = (TextView) convertView.findViewById(R.id.tv_jzwz);
			viewHolder.tv_ddbh = (TextView) convertView.findViewById(R.id.tv_ddbh);
			viewHolder.ll_ddbh = (LinearLayout) convertView.findViewById(R.id.ll_ddbh);
			viewHolder.btn_see = (Button) convertView.findViewById(R.id.btn_see);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 预约状态
		viewHolder.tv_state.setText(getState(list.get(position).getState()));

		// 预约时间
		viewHolder.tv_cdata.setText(list.get(position).getDate());

		// Only an exact empty string counts as no doctor and shows "[平诊]"; any other value is
		// shown after the "[专家]" prefix.
		if ("".equals(list.get(position).getDocname()))
			viewHolder.tv_docname.setText("[平诊]");
		else
			viewHolder.tv_docname.setText("[专家]" + list.get(position).getDocname());

		// 科室名称
		viewHolder.tv_hisname.setText(list.get(position).getDepname());

		// 费用
		viewHolder.tv_depname.setText(list.get(position).getMoney() + "元");

		// 就诊人名称
		viewHolder.tv_kzr.setText(list.get(position).getPatientname());

		// 时间
		String time = list.get(position).getBtime().substring(0, 16);
		// The substring above keeps the first 16 characters of getBtime(), which cuts a
		// "yyyy-MM-dd HH:mm:ss" value to the minute. A shorter string makes substring throw.
		viewHolder.tv_date.setText(time);

		// This only attaches or clears the delete listener. The pay-state block below sets iv_del
		// visibility again on every path, so the final visibility is decided there.
		if ("1".equals(list.get(position).getCancel()))
		{
			viewHolder.iv_del.setVisibility(View.VISIBLE);
			viewHolder.iv_del.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// The cast fails with ClassCastException if the adapter was built with any
					// other context. The activity receives the row position, not the order object.
					AppointmentCenterActivity aca = (AppointmentCenterActivity) context;

					aca.orderCancel(position);
				}
			});

		} else
		{
			viewHolder.iv_del.setVisibility(View.GONE);
			viewHolder.iv_del.setOnClickListener(null);
		}

		// Unpaid orders hide the order number row and the pay-state label. order_pay ends up GONE
		// on every path of this block, whatever the pay state.
		if ("0".equals(list.get(position).getPaystate()))
		{
			viewHolder.ll_ddbh.setVisibility(View.GONE);
			viewHolder.tv_paystate.setVisibility(View.GONE);
			// For an unpaid order, the delete icon shows only when the state is "102". It responds
			// to clicks only if the cancel flag above was "1", because otherwise its listener was
			// set to null.
			if ("102".equals(list.get(position).getState()))
			{
				viewHolder.iv_del.setVisibility(View.VISIBLE);
				viewHolder.order_pay.setVisibility(View.GONE);
			} else
			{
				viewHolder.iv_del.setVisibility(View.GONE);
				viewHolder.order_pay.setVisibility(View.GONE);
			}
		} else
		{
			// Any pay state other than "0", including null, shows the order number and the mapped
			// pay-state label and hides the delete icon.
			viewHolder.order_pay.setVisibility(View.GONE);
			viewHolder.ll_ddbh.setVisibility(View.VISIBLE);
			viewHolder.tv_ddbh.setText(list.get(position).getDdbh());
			viewHolder.iv_del.setVisibility(View.GONE);
			viewHolder.tv_paystate.setVisibility(View.VISIBLE);
			viewHolder.tv_paystate.setText(getPayState(list.get(position).getPaystate()));
		}

		viewHolder.tv_jzwz.setText(list.get(position).getJzwz());

		// The waiting area button is hidden when hzqy is null or "0" and shown for any other
		// value.
		if (list.get(position).getHzqy() == null || list.get(position).getHzqy().equals("0"))
		{
			viewHolder.btn_see.setVisibility(View.GONE);
		} else
		{
			viewHolder.btn_see.setVisibility(View.VISIBLE);
		}

		// The listener is attached even when the button is hidden. It passes hzqy to
		// WaitingAreaActivity under the "hzqy" key.
		viewHolder.btn_see.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, WaitingAreaActivity.class);
				intent.putExtra("hzqy", list.get(position).getHzqy());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Maps a state code to its label using a chain of exact string comparisons; null or any
	 * unlisted code gives an empty label.
	 */
	private CharSequence getState(String date)
	{
		return "101".equals(date) ? "预约审核中"
				: "102".equals(date) ? "预约成功"
						: "103".equals(date) ? "预约失败"
								: "201".equals(date) ? "取消预约审核中"
										: "202".equals(date) ? "取消预约成功"
												: "203".equals(date) ? "取消预约失败"
														: "300".equals(date) ? "已出号"
																: "301".equals(date) ? "退号审核中"
																		: "302".equals(date) ? "退号成功"
																				: "303".equals(date) ? "退号失败"
																						: "401".equals(date) ? "已就诊"
																								: "402".equals(date) ? "未取号"
																										: "";
	}

	/**
	 * Maps a pay-state code to its label in the same way, for example "2" gives "支付成功". Unlisted
	 * codes and null give "".
	 */
	private String getPayState(String paystate)
	{
		return "0".equals(paystate) ? "未支付"
				: "1".equals(paystate) ? "支付中"
						: "2".equals(paystate) ? "支付成功" : "3".equals(paystate) ? "支付失败"
								: "4".equals(paystate) ? "已颓废" : "5".equals(paystate) ? "窗口支付" : "6".equals(paystate) ? "窗口退费"
										: "9".equals(paystate) ? "0费用" : "";
	}

	/**
	 * A non-empty argument becomes the backing list. Null or empty clears the held list in place,
	 * which also clears the caller's list when it is the same object.
	 */
	public void refresh(List<AppointmentOrderEntity> l)
	{
		if (l != null && l.size() > 0)
		{
			list = l;
		} else
		{
			list.clear();
		}
		notifyDataSetChanged();
	}

	public void add(AppointmentOrderEntity doc)
	{
		list.add(doc);
		notifyDataSetChanged();
	}

	/**
	 * Appends all given orders to the current list and redraws once.
	 */
	public void add(ArrayList<AppointmentOrderEntity> docs)
	{
		list.addAll(docs);
		notifyDataSetChanged();
	}

	public class ViewHolder
	{

		TextView tv_state; // 订单状态
		TextView tv_paystate; // 支付状态
		TextView tv_cdata; // 预约时间
		TextView tv_docname; // 专家
		TextView tv_hisname;
		TextView tv_depname;
		TextView tv_kzr; // 就诊人
		TextView tv_date; // 门诊时间
		TextView tv_jzwz;
		TextView tv_levname; // 职称
		TextView tv_ddbh;
		LinearLayout ll_ddbh;
		Button order_pay;
		Button btn_see; // 候诊区域
		ImageView iv_del;
	}

	/**
	 * Runs off the main thread and returns the server time as "yyyy-MM-dd HH:mm:ss" text.
	 */
	private class DatetimeTask extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				URL url = new URL("http://www.baidu.com");
				URLConnection uc;

				uc = url.openConnection();
				uc.connect();
				// getDate reads the response's Date header in milliseconds; when the header is
				// absent it returns 0, which formats as the epoch.
				long ld = uc.getDate();
				Date date = new Date(ld);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				return sdf.format(date);
			} catch (MalformedURLException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			// A malformed URL or an I/O failure is only printed, and the caller gets an empty
			// string instead of a time.
			return "";
		}
	}
}
