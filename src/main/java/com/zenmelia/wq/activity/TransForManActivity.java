/*
 * Lets the user pick a colleague and hand one or more orders over to them. initViews reads the
 * current user's number and id from preferences and the order numbers from the "data" extra, then
 * requests the full employee list through RequestInterfaceFactory.TransList with an empty keyword.
 * Replies come back as HashMap events on EventBus, and onEvent routes them by requestCode: 9
 * refills the list and 10 ends the screen after a transfer. Tapping a row asks for confirmation
 * and then sends the comma-joined orders, the own id and the chosen employee's id. The activity is
 * registered on the bus only between onResume and onPause.
 */
package com.zenmelia.wq.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.BaseListAdapter;
import com.zenmelia.wq.adapter.BaseViewHolder;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.Constants;
import com.zenmelia.wq.utils.DialogUtil;
import com.zenmelia.wq.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 转交他人
 */
public class TransForManActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView tv_list;

	private EditText search;
	private TextView tv_left;

	private ListView result;
	private TransForAdapter adapter;

	/**
	 * Backing list shared with the adapter; onEvent clears and refills it in place so the adapter
	 * keeps pointing at the same object.
	 */
	private ArrayList<Employee> manList = new ArrayList<Employee>();
	private String userID;
	private String userNo;
	/**
	 * Order numbers to transfer, read from the "data" extra; getOrdersString joins them for the
	 * request.
	 */
	private ArrayList<String> orders;

	@Override
	protected int getContentView() {
		return R.layout.act_trans_for_man;
	}

	@Override
	protected void initViews() {
		userNo = PreferencesUtil.getStringPreferences(this, "user_no");
		orders = (ArrayList<String>) getIntent()
				.getSerializableExtra("data");
		userID = PreferencesUtil.getStringPreferences(TransForManActivity.this,
				"user_id");
		search = (EditText) findViewById(R.id.et_search);
		result = (ListView) findViewById(R.id.search_result);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Searches on the keyboard's search action or on Enter; event is null for plain
				// editor actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					RequestInterfaceFactory.TransList(userNo, search.getText()
							.toString());
					return true;
				}
				return false;
			}
		});

		search.requestFocus();
		adapter = new TransForAdapter(this, R.layout.item_result, manList);
		result.setAdapter(adapter);
		result.setOnItemClickListener(this);
		result.setEmptyView(findViewById(R.id.list_empty));

		tv_left = findView(R.id.tv_left);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		RequestInterfaceFactory
				.TransList(userNo, "");
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view,
							final int position, long id) {

		// The row's employee id is compared with the stored user_id, so a user cannot pick
		// themselves.
		if (userID.equals(manList.get(position).getId())) {
			Toast.makeText(getApplicationContext(), "您不能把任务转交给自己",
					Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil
					.getAlertDialog(this, "转交",
							"确认转交任务给" + manList.get(position).getWaiterName(),
							"转交", "取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									RequestInterfaceFactory
											.workTransForMan(
													getOrdersString(),
													userID,
													manList.get(position)
															.getId());
								}
							}).show();
		}
	}

	/**
	 * Joins the orders with commas and no trailing separator, e.g. ["A1","B2","C3"] gives
	 * "A1,B2,C3"; an empty list gives "".
	 */
	private String getOrdersString() {
		String str = "";
		for (int i = 0; i < orders.size(); i++) {
			if (i != 0) {
				str += ",";
			}
			str += orders.get(i);
		}
		return str;
	}

	@Subscribe
	public void onEvent(HashMap<String, Object> params) {
		// requestCode 9 carries the employee list under "dataList"; its contents replace the
		// current rows.
		if (params != null
				&& Integer.parseInt(String.valueOf(params.get("requestCode"))) == 9) {
			if (manList != null && manList.size() > 0) {
				manList.clear();
			}
			List<Employee> employees = (List<Employee>) params.get("dataList");
			manList.addAll(employees);
			adapter.notifyDataSetChanged();

		}
		else if (params != null
				&& Integer.parseInt(String.valueOf(params.get("requestCode"))) == 10) {
			TranMetterActivity.needFresh = true;
			finish();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Guarded so a repeated onResume does not register the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Shows each employee's name, mobile number in parentheses, and portrait.
	 */
	public class TransForAdapter extends BaseListAdapter<Employee> {

		public TransForAdapter(Context context, int layoutResId, List<Employee> objects) {
			super(context, layoutResId, objects);
		}

		@Override
		public void initialize(BaseViewHolder helper, Employee item, int position) {
			if (item != null) {
				helper.setText(R.id.name, item.getWaiterName());
				helper.setText(R.id.phone, "(" + item.getMobile() + ")");

				ImageView imgView = helper.getView(R.id.header);
				Log.d("TAG", "------------url---" +  Constants.CONNECT_ADDRESS
						+ item.getIcon());
				// An empty icon path shows the default portrait, also on a recycled row. Otherwise
				// the URL is CONNECT_ADDRESS followed by the path.
				if (!TextUtils.isEmpty(item.getIcon())) {
					Picasso.with(context).load(Constants.CONNECT_ADDRESS
							+ item.getIcon()).into(imgView);
				} else {
					Picasso.with(context).cancelRequest(imgView);
					imgView.setImageResource(R.mipmap.default_portrait);
				}
			}
		}
	}
}
