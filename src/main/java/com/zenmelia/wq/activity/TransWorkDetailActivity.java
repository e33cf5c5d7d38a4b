/*
 * Shows one work order passed in as a WorkDetail, with a button that hands the order on to another
 * person. initViews binds the views, getData reads the order from the "data" extra, and updateData
 * writes each field through its format string resource. formatString then reads each text back and
 * greys the label part before the first ASCII colon. A WorkDetail posted on EventBus while the
 * screen is resumed replaces the shown order and runs the same two steps again. A result code of 2
 * asks the server for the order again by its tid and tenantsId. The finish button passes the order
 * number to TransForManActivity and closes this screen.
 */
package com.zenmelia.wq.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.WorkDetail;
import com.zenmelia.wq.net.RequestInterfaceFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 转交维修单详情
 *
 */
public class TransWorkDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
		
	/**
	 * Each of these views shows "label:value" text built in updateData; formatString expects that
	 * colon layout.
	 */
	TextView work_no, serviceDate, userName, userTel, archiveNo, handleWay,
			serviceType, serviceProject, serviceAddress, serviceZone,
			machineNo, serviceNumber, serviceContent, serviceStation,
			serviceStationTel, serviceStationAddress, serviceStartTime,
			serviceEndTime, servicePeople,serviceNo,serviceTel, noRemark;
	LinearLayout noteLayout;
	ImageView mapIcon;
	Button finishBtn;
	private WorkDetail workDetail;
	/**
	 * Resolved colour int used for the label part of every line.
	 */
	private int lightGray;
	/**
	 * Label size in pixels, taken from the txt35 dimension.
	 */
	private int textSize;

	@Override
	protected void initViews() {
		lightGray = getResources().getColor(R.color.text_gray);
		textSize = getResources().getDimensionPixelSize(R.dimen.txt35);
		setTitle(R.string.work_detail);
		work_no = findView(R.id.work_order_no);
		serviceDate = findView(R.id.service_date);
		userName = findView(R.id.user_name);
		userTel = findView(R.id.user_tel);
		archiveNo = findView(R.id.archive_no);
		handleWay = findView(R.id.handle_way);
		serviceType = findView(R.id.service_project_type);
		serviceProject = findView(R.id.service_project);
		serviceAddress = findView(R.id.service_address);
		serviceZone = findView(R.id.service_zone);
		machineNo = findView(R.id.machine_no);
		serviceNumber = findView(R.id.service_number);
		serviceContent = findView(R.id.service_content);
		serviceStation = findView(R.id.service_station);
		serviceStationTel = findView(R.id.service_station_tel);
		serviceStationAddress = findView(R.id.service_station_address);
		serviceStartTime = findView(R.id.service_start_time);
		serviceEndTime = findView(R.id.service_end_time);
		servicePeople = findView(R.id.service_name);
		serviceNo = findView(R.id.service_no);
		serviceTel = findView(R.id.service_tel);
		noRemark = findView(R.id.no_remark);
		noteLayout = findView(R.id.note_ll);
		finishBtn = findView(R.id.work_finish_btn);
		finishBtn.setOnClickListener(this);
		// The map icon is hidden below with INVISIBLE rather than GONE, so it still takes its
		// place in the layout.
		mapIcon = findView(R.id.address_map);
		//不显示地图图标

		mapIcon.setVisibility(View.INVISIBLE);
		// Order matters here: getData fills the texts first, and formatString reads them back to
		// find each label. Reversed, it would style whatever text the views held before.
		getData();
		formatString();
	}

	/**
	 * The "data" extra must hold a WorkDetail; updateData reads its getters with no null check.
	 */
	public void getData() {//获取传入的工单数据
		workDetail = (WorkDetail) getIntent().getSerializableExtra("data");
		updateData();
	}

	/**
	 * Each line is a string resource formatted with one value from workDetail. setText replaces
	 * any earlier styled text, so formatString must run after every call, as initViews and onEvent
	 * both do.
	 */
	public void updateData() {
		work_no.setText(getResources().getString(R.string.work_order_no,
				workDetail.getOrderNo()));
		serviceDate.setText(getResources().getString(R.string.service_date,
				workDetail.getServiceDate()));
		userName.setText(getResources().getString(R.string.user_name,
				workDetail.getUserName()));
		userTel.setText(getResources().getString(R.string.user_tel,
				workDetail.getUserPhone()));
		archiveNo.setText(getResources().getString(R.string.archive_no,workDetail.getFileNum()));
		handleWay.setText(getResources().getString(R.string.handle_way,
				workDetail.getHandleWay()));
		serviceType.setText(getResources().getString(R.string.service_type,
				workDetail.getServProjectType()));
		serviceProject.setText(getResources().getString(
				R.string.service_project, workDetail.getServProject()));
		serviceAddress.setText(getResources().getString(
				R.string.service_address, workDetail.getServAddress()));
		serviceZone.setText(getResources().getString(R.string.service_zone,
				workDetail.getServArea()));
		machineNo.setText(getResources().getString(R.string.machine_no,
				workDetail.getMachine()));
		serviceNumber.setText(getResources().getString(
				R.string.service_number, workDetail.getServNum()));
		serviceContent.setText(getResources().getString(
				R.string.service_content, workDetail.getServDetails()));
		serviceStation.setText(getResources().getString(
				R.string.service_station, workDetail.getStationName()));
		serviceStationTel.setText(getResources().getString(
				R.string.service_station_tel, workDetail.getStationTel()));
		serviceStationAddress.setText(getResources().getString(
				R.string.service_station_address, workDetail.getStationAddr()));
		serviceStartTime.setText(getResources().getString(
				R.string.service_start_time, workDetail.getServStartTimeStr()));
		serviceEndTime.setText(getResources().getString(
				R.string.service_end_time, workDetail.getServEndTimeStr()));
		servicePeople.setText(getResources().getString(
				R.string.service_name, workDetail.getServName()));
		serviceNo.setText(getResources().getString(
				R.string.service_no, workDetail.getServNo()));
		serviceTel.setText(getResources().getString(
				R.string.service_tel, workDetail.getServTel()));
		noRemark.setText(getResources().getString(R.string.no_remark,
				workDetail.getRemark()));

	}


	@Override
	public void onClick(View view) {
		// Only the finish button is handled; clicks from other views fall through.
		switch (view.getId()) {
		case R.id.work_finish_btn:
			// TransForManActivity reads its orders as an ArrayList<String>, so the single order
			// number is wrapped in a one-element list.
			ArrayList<String> orders = new ArrayList<String>();
			orders.add(workDetail.getOrderNo());
			startActivity(TransForManActivity.class, orders);
			// This screen is closed right away, so ending the transfer screen does not lead back
			// to this order's details.
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; any request code with result 2 causes a reload of this
		// order.
		if (resultCode == 2) {
			RequestInterfaceFactory.queryWorkById(workDetail.getTid(), tenantsId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each view gets the same treatment: the text is split on ":", and the length of the first
	 * piece marks the end of the label. For "Start:10:30" the first piece is "Start", so pos is 5
	 * and only those characters turn grey, even though the value holds more colons. Without any
	 * colon the whole text is the first piece and turns grey; empty text gives pos 0 and an empty
	 * span. A full-width colon does not match ":", which also greys the whole line.
	 */
	public void formatString() {
		CharSequence text = work_no.getText();
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		String[] strs = text.toString().split(":");
		int pos = strs[0].length();
		// The span uses normal style, textSize and lightGray over 0..pos. INCLUSIVE_EXCLUSIVE
		// extends it to text inserted at its start but not at its end.
		style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		work_no.setText(style);
		// Stores the label length on the view under its own tag key, next to the styled text.
		work_no.setTag(R.id.work_order_no_tag, pos);
		// The same pattern repeats for each field below, each with its own tag key.
		CharSequence text1 = serviceDate.getText();
		SpannableStringBuilder style1 = new SpannableStringBuilder(text1);
		String[] strs1 = text1.toString().split(":");
		int pos1 = strs1[0].length();
		style1.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos1,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceDate.setText(style1);
		serviceDate.setTag(R.id.service_date_tag, pos1);
		CharSequence text2 = userName.getText();
		SpannableStringBuilder style2 = new SpannableStringBuilder(text2);
		String[] strs2 = text2.toString().split(":");
		int pos2 = strs2[0].length();
		style2.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos2,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		userName.setText(style2);
		userName.setTag(R.id.user_name_tag, pos2);
		CharSequence text3 = userTel.getText();
		SpannableStringBuilder style3 = new SpannableStringBuilder(text3);
		String[] strs3 = text3.toString().split(":");
		int pos3 = strs3[0].length();
		style3.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos3,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		userTel.setText(style3);
		userTel.setTag(R.id.user_tel_tag, pos3);
		CharSequence text4 = archiveNo.getText();
		SpannableStringBuilder style4 = new SpannableStringBuilder(text4);
		String[] strs4 = text4.toString().split(":");
		int pos4 = strs4[0].length();
		style4.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos4,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		archiveNo.setText(style4);
		archiveNo.setTag(R.id.archive_no_tag, pos4);
		CharSequence text5 = handleWay.getText();
		SpannableStringBuilder style5 = new SpannableStringBuilder(text5);
		String[] strs5 = text5.toString().split(":");
		int pos5 = strs5[0].length();
		style5.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos5,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		handleWay.setText(style5);
		handleWay.setTag(R.id.handle_way_tag, pos5);
		CharSequence text6 = serviceType.getText();
		SpannableStringBuilder style6 = new SpannableStringBuilder(text6);
		String[] strs6 = text6.toString().split(":");
		int pos6 = strs6[0].length();
		style6.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos6,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceType.setText(style6);
		serviceType.setTag(R.id.service_type_tag, pos6);
		CharSequence text7 = serviceProject.getText();
		SpannableStringBuilder style7 = new SpannableStringBuilder(text7);
		String[] strs7 = text7.toString().split(":");
		int pos7 = strs7[0].length();
		style7.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos7,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceProject.setText(style7);
		serviceProject.setTag(R.id.service_project_tag, pos7);
		CharSequence text8 = serviceAddress.getText();
		SpannableStringBuilder style8 = new SpannableStringBuilder(text8);
		String[] strs8 = text8.toString().split(":");
		int pos8 = strs8[0].length();
		style8.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos8,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceAddress.setText(style8);
		serviceAddress.setTag(R.id.service_address_tag, pos8);
		CharSequence text9 = serviceZone.getText();
		SpannableStringBuilder style9 = new SpannableStringBuilder(text9);
		String[] strs9 = text9.toString().split(":");
		int pos9 = strs9[0].length();
		style9.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos9,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceZone.setText(style9);
		serviceZone.setTag(R.id.service_zone_tag, pos9);
		// The machine number line is split the same way; a colon inside the value leaves pos at
		// the first colon.
		CharSequence text10 = machineNo.getText();
		SpannableStringBuilder style10 = new SpannableStringBuilder(text10);
		String[] strs10 = text10.toString().split(":");
		int pos10 = strs10[0].length();
		style10.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos10,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		machineNo.setText(style10);
		machineNo.setTag(R.id.machine_no_tag, pos10);
		CharSequence text11 = serviceNumber.getText();
		SpannableStringBuilder style11 = new SpannableStringBuilder(text11);
		String[] strs11 = text11.toString().split(":");
		int pos11 = strs11[0].length();
		style11.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos11,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceNumber.setText(style11);
		serviceNumber.setTag(R.id.service_number_tag, pos11);
		CharSequence text12 = serviceContent.getText();
		SpannableStringBuilder style12 = new SpannableStringBuilder(text12);
		String[] strs12 = text12.toString().split(":");
		int pos12 = strs12[0].length();
		style12.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos12,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceContent.setText(style12);
		serviceContent.setTag(R.id.service_content_tag, pos12);
		CharSequence text13 = serviceStation.getText();
		SpannableStringBuilder style13 = new SpannableStringBuilder(text13);
		String[] strs13 = text13.toString().split(":");
		int pos13 = strs13[0].length();
		style13.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos13,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceStation.setText(style13);
		serviceStation.setTag(R.id.service_station_tag, pos13);
		CharSequence text14 = serviceStationTel.getText();
		SpannableStringBuilder style14 = new SpannableStringBuilder(text14);
		String[] strs14 = text14.toString().split(":");
		int pos14 = strs14[0].length();
		style14.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos14,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceStationTel.setText(style14);
		serviceStationTel.setTag(R.id.service_station_tel_tag, pos14);
		CharSequence text15 = serviceStationAddress.getText();
		SpannableStringBuilder style15 = new SpannableStringBuilder(text15);
		String[] strs15 = text15.toString().split(":");
		int pos15 = strs15[0].length();
		style15.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos15,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceStationAddress.setText(style15);
		serviceStationAddress.setTag(R.id.service_station_address_tag, pos15);
		// Time values hold colons of their own, but only the text before the first colon is
		// greyed, e.g. "Begin:09:00" gives pos 5.
		CharSequence text16 = serviceStartTime.getText();
		SpannableStringBuilder style16 = new SpannableStringBuilder(text16);
		String[] strs16 = text16.toString().split(":");
		int pos16 = strs16[0].length();
		style16.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos16,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceStartTime.setText(style16);
		serviceStartTime.setTag(R.id.service_start_time_tag, pos16);
		CharSequence text17 = serviceEndTime.getText();
		SpannableStringBuilder style17 = new SpannableStringBuilder(text17);
		String[] strs17 = text17.toString().split(":");
		int pos17 = strs17[0].length();
		style17.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos17,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceEndTime.setText(style17);
		serviceEndTime.setTag(R.id.service_end_time_tag, pos17);
		CharSequence text18 = servicePeople.getText();
		SpannableStringBuilder style18 = new SpannableStringBuilder(text18);
		String[] strs18 = text18.toString().split(":");
		int pos18 = strs18[0].length();
		style18.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos18,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		servicePeople.setText(style18);
		servicePeople.setTag(R.id.service_people_tag, pos18);
		// The serviceNo and serviceTel lines follow the same pattern with their own tag keys.
		CharSequence text18_01 = serviceNo.getText();
		SpannableStringBuilder style18_01 = new SpannableStringBuilder(text18_01);
		String[] strs18_01 = text18_01.toString().split(":");
		int pos18_01 = strs18_01[0].length();
		style18_01.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos18_01,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceNo.setText(style18_01);
		serviceNo.setTag(R.id.service_no_tag, pos18_01);
		CharSequence text18_02 = serviceTel.getText();
		SpannableStringBuilder style18_02 = new SpannableStringBuilder(text18_02);
		String[] strs18_02 = text18_02.toString().split(":");
		int pos18_02 = strs18_02[0].length();
		style18_02.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos18_02,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		serviceTel.setText(style18_02);
		serviceTel.setTag(R.id.service_tel_tag, pos18_02);
		// The remark line is styled last; an empty remark still leaves the label greyed up to its
		// colon.
		CharSequence text19 = noRemark.getText();
		SpannableStringBuilder style19 = new SpannableStringBuilder(text19);
		String[] strs19 = text19.toString().split(":");
		int pos19 = strs19[0].length();
		style19.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, textSize,
				ColorStateList.valueOf(lightGray), null), 0, pos19,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		noRemark.setText(style19);
		noRemark.setTag(R.id.service_remark_tag, pos19);

	}

	/**
	 * Replaces the shown order with the posted one and redraws it, keeping the fill-then-style
	 * order of initViews.
	 */
	@Subscribe
	public void onEvent(WorkDetail data) {
		workDetail = data;
		updateData();
		formatString();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is guarded so returning to the screen does not subscribe twice; events
		// posted while paused are not delivered here.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistered on pause, so a WorkDetail posted meanwhile does not change this screen.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.work_detail_tranmetter;
	}

	/**
	 * Required by OnItemClickListener; it does nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
