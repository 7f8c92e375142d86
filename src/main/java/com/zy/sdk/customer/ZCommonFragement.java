/*
 * Shows the customer-service FAQ inside the customer activity, with three parts: a list of
 * question categories, a list of questions for the chosen category, and an answer pane. Picking a
 * category loads a paired question array and answer array from resources and shows the question
 * list. Picking a question hides that list and shows the question and its answer, both taken at
 * the same index from the two arrays. The customer phone number comes from the SDK's config
 * manager when one exists.
 */
package com.zy.sdk.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.sdk.adpter.ProblemAdapter;
import com.zy.sdk.adpter.QuestionAdapter;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.string.ResourceUtil;

/**
 * 常见客服问题和回答
 */
public class ZCommonFragement extends Fragment {
	public static String TAG = ZCommonFragement.class.getName();
	/**
	 * Host activity, cast in onCreate. The fragment must be attached to a ZCustomerActivity or the
	 * cast throws, and every resource lookup below goes through it.
	 */
	private ZCustomerActivity instance;
	private ListView mListView;
	private QuestionAdapter questionAdapter;
	/**
	 * Paired with answers: entry i of one matches entry i of the other. The answer array therefore
	 * needs at least as many entries as the question array, or a question click indexes past its
	 * end.
	 */
	private String[] categories;
	private String[] answers;
	TextView questionTx;
	TextView answerTx;
	private ListView vProblemLv;
	LinearLayout problemLl;
	RelativeLayout answerLl;
	private ProblemAdapter mProbemAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = (ZCustomerActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourceUtil.getLayoutId(instance,
						"bf_fragment_common_landscape"), container, false);
		return view;
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View view) {
		answerLl = (RelativeLayout) view.findViewById(ResourceUtil.getId(
				instance, "layout_answer_list"));
		problemLl = (LinearLayout) view.findViewById(ResourceUtil.getId(
				instance, "layout_question_list"));

		vProblemLv = (ListView) view.findViewById(ResourceUtil.getId(instance,
				"cg_customer_problem"));
		questionTx = (TextView) view.findViewById(ResourceUtil.getId(instance,
				"question_tx"));
		answerTx = (TextView) view.findViewById(ResourceUtil.getId(instance,
				"answer_tx"));
		TextView customerPh = (TextView) view.findViewById(ResourceUtil.getId(
				instance, "txt_customer"));
		// When the config manager is absent, for example before initSDK has run, the phone text
		// keeps whatever the layout sets.
		if (SDKGamesManager.getInstance().getConfigManager() != null)
			customerPh.setText(SDKGamesManager.getInstance().getConfigManager()
					.getCustomerPhone());
		// This listener reads mProbemAdapter and mListView only when a row is clicked. Both are
		// assigned further down in this method, before any click can arrive.
		vProblemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mProbemAdapter.setSelectedPos(position);

				problemLl.setVisibility(View.VISIBLE);
				answerLl.setVisibility(View.GONE);
				// Only the first two categories have content: 0 loads the general question and
				// answer arrays, and 1 loads the payment ones. Any other row only moves the
				// highlight and shows the question list still holding the previous category.
				switch (position) {
				case 0:
					categories = instance.getResources().getStringArray(
							ResourceUtil.getArrayId(instance,
									"customer_question"));
					answers = instance.getResources().getStringArray(
							ResourceUtil.getArrayId(instance,
									"customer_answer"));
					questionAdapter = new QuestionAdapter(instance, categories);
					mListView.setAdapter(questionAdapter);
					break;
				case 1:
					categories = instance.getResources().getStringArray(
							ResourceUtil.getArrayId(instance,
									"customer_question_pay_type"));
					answers = instance.getResources().getStringArray(
							ResourceUtil.getArrayId(instance,
									"ui_customer_answer_payment"));
					questionAdapter = new QuestionAdapter(instance, categories);
					mListView.setAdapter(questionAdapter);
					break;
				default:
					break;
				}
			}
		});

		String channels[] = getResources().getStringArray(
				ResourceUtil.getArrayId(instance, "customer_question_type"));
		mProbemAdapter = new ProblemAdapter(instance, channels);
		vProblemLv.setAdapter(mProbemAdapter);

		mListView = (ListView) view.findViewById(ResourceUtil.getId(instance,
				"list_view_question"));

		// Starts on category 0's arrays, the same ones case 0 above loads, so the question list is
		// filled before any category is picked.
		categories = instance.getResources().getStringArray(
				ResourceUtil.getArrayId(instance, "customer_question"));
		answers = instance.getResources().getStringArray(
				ResourceUtil.getArrayId(instance, "customer_answer"));
		questionAdapter = new QuestionAdapter(instance, categories);
		mListView.setAdapter(questionAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Swaps the question list for the answer pane. Picking a category again swaps it
				// back.
				problemLl.setVisibility(View.GONE);
				answerLl.setVisibility(View.VISIBLE);
				questionTx.setText(categories[position]);
				answerTx.setText(answers[position]);
			}
		});
	}
}
