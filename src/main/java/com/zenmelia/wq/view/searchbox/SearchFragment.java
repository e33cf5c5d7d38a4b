/*
 * Runs a search box as a dialog fragment that opens and closes with a circular reveal anchored at
 * the search button. onCreateView wires the views, onStart sizes the window and starts the show
 * animation, and the end of that animation opens the keyboard. A search or the back button starts
 * the hide animation, whose end closes the keyboard and dismisses the dialog.
 */
package com.zenmelia.wq.view.searchbox;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.wq.R;
import com.zenmelia.wq.view.searchbox.custom.CircularRevealAnim;
import com.zenmelia.wq.view.searchbox.custom.IOnSearchClickListener;
import com.zenmelia.wq.view.searchbox.utils.KeyBoardUtils;

/**
 * 搜索框：输入客户姓名，点击搜索或键盘的搜索键后回调 IOnSearchClickListener
 */
public class SearchFragment extends DialogFragment implements View.OnClickListener, CircularRevealAnim.AnimListener {
	private IOnSearchClickListener listener;
	private EditText searchInput;
	private View searchButton;
	private View content;
	private CircularRevealAnim revealAnim;

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	public void setOnSearchClickListener(IOnSearchClickListener listener) {
		this.listener = listener;
	}

	public void showFragment(FragmentManager manager, String tag) {
		// Skips show() when the fragment is already added, so a second tap on the opener does not
		// add it twice.
		if (!isAdded()) {
			show(manager, tag);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.dialog_search, container, false);
		searchInput = (EditText) content.findViewById(R.id.search_input);
		searchButton = content.findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		content.findViewById(R.id.search_back).setOnClickListener(this);
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				// Only the keyboard's search action starts a search, but every editor action is
				// reported as handled because the method returns true.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				return true;
			}
		});
		revealAnim = new CircularRevealAnim();
		revealAnim.setAnimListener(this);
		return content;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null && getDialog().getWindow() != null) {
			// Full width and wrap height in place of the default dialog size.
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 展开动画要等视图挂到窗口上
		content.post(new Runnable() {
			@Override
			public void run() {
				revealAnim.show(searchButton, content);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_btn) {
			search();
		} else {
			revealAnim.hide(searchButton, content);
		}
	}

	private void search() {
		if (listener != null) {
			// The trimmed text is passed even when it is empty; the listener decides what an empty
			// name means.
			listener.OnSearchClick(searchInput.getText().toString().trim());
		}
		// Hides whether or not a listener is set, so a search always closes the box.
		revealAnim.hide(searchButton, content);
	}

	@Override
	public void onShowAnimationEnd() {
		KeyBoardUtils.openKeyboard(getContext(), searchInput);
	}

	@Override
	public void onHideAnimationEnd() {
		KeyBoardUtils.closeKeyboard(getContext(), searchInput);
		// Allows state loss because the animation can end after the host has saved its state, when
		// a plain dismiss would throw.
		dismissAllowingStateLoss();
	}
}
