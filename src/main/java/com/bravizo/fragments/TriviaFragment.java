/*
 * Runs a question-by-question quiz held entirely in memory. On creation it shows the server's off
 * message, fetches today's questions, or shows a not-connected popup. A fetched list resets the
 * position and score and shows the first question. Picking an answer locks the list, scores the
 * pick and reveals the Next button, whose handler first advances, then shows the score, then
 * leaves. current and rightAnswers are shared by these handlers and are reset only when a new list
 * arrives.
 */
package com.bravizo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.api.Response;
import com.garrinix.framework.api.ServiceManager;
import com.bravizo.MyApplication;
import com.bravizo.activities.HomeActivity;
import com.bravizo.helper.FontHelper;
import com.bravizo.helper.GeneralPopupHelper;
import com.bravizo.helper.NotConnectedPopupHelper;
import com.bravizo.helper.Progresss;
import com.bravizo.helper.SimpleDateFormater;
import com.bravizo.helper.Utility;
import com.bravizo.request_response.GetQuizQuestions;
import com.bravizo.request_response.GetQuizQuestionssResponse;
import com.bravizo.request_response.Questions;
import com.bravizo.request_response.QuizDetail;

import java.util.ArrayList;

/**
 * Plays the live trivia: loads today's questions, shows one at a time with its answers, tells a
 * right answer from a wrong one, moves on, and shows the score at the end. Back (or Done) returns
 * home as the other content fragments do. Answers are not sent anywhere.
 */
public class TriviaFragment extends Fragment {
	private HomeActivity mActivity;
	private TextView txtQuestionCount, txtQuestion, txtAnswerResult, txtNext;
	private ListView lvAnswers;
	private ArrayList<Questions> questions;
	/**
	 * Index into questions of the question on screen; once a list has loaded, it is always below
	 * questions.size().
	 */
	private int current;
	/**
	 * Count of right picks so far; at most one per question, because the list is disabled after a
	 * pick.
	 */
	private int rightAnswers;

	public static Fragment newInstance() {
		return new TriviaFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (HomeActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_trivia, container, false);
		txtQuestionCount = (TextView) view.findViewById(R.id.txtQuestionCount);
		txtQuestion = (TextView) view.findViewById(R.id.txtQuestion);
		txtAnswerResult = (TextView) view.findViewById(R.id.txtAnswerResult);
		txtNext = (TextView) view.findViewById(R.id.txtNext);
		lvAnswers = (ListView) view.findViewById(R.id.lvAnswers);
		lvAnswers.setOnItemClickListener(onAnswerClick);
		txtNext.setOnClickListener(onNextClick);
		FontHelper.applyFont(getActivity(), view, FontHelper.FontType.FONT1);
		mActivity.setTitleTextAndIcon("Live Trivia", R.drawable.ic_top_trophy);

		QuizDetail quizDetail = MyApplication.getInstance().getQuizDetail();
		// When the cached quiz detail says trivia is off, its message replaces the question and
		// nothing is fetched; a null detail falls through to the network check.
		if (quizDetail != null && quizDetail.getTriviaStatus().equalsIgnoreCase("off")) {
			txtQuestion.setText(quizDetail.getTriviaMessage());
		} else if (Utility.isNetworkAvailable(getActivity())) {
			getQuestionsApi();
		} else {
			NotConnectedPopupHelper.showGeneralPopup(getActivity(), null, getString(R.string.conn_failed), getString(R.string.check_connection));
		}
		return view;
	}

	private void getQuestionsApi() {
		GetQuizQuestions request = new GetQuizQuestions();
		request.setDate(SimpleDateFormater.getCurrentDate());
		Progresss.start(getActivity());
		ServiceManager.instance().enqueue(request, new ServiceManager.ServiceListener() {
			@Override
			public void onComplete(Response response) {
				Progresss.stop();
				// The reply can arrive after the fragment is detached; then the views are left
				// alone, though the progress indicator has already been stopped.
				if (!isAdded()) {
					return;
				}
				GetQuizQuestionssResponse quizResponse = (GetQuizQuestionssResponse) response;
				// An empty or missing list that comes with a message shows it twice, in the
				// question area and in a popup; with neither, nothing changes.
				if (quizResponse.getQuestions() != null && quizResponse.getQuestions().size() > 0) {
					questions = quizResponse.getQuestions();
					current = 0;
					rightAnswers = 0;
					showQuestion();
				} else if (quizResponse.getMessage() != null && quizResponse.getMessage().length() > 0) {
					txtQuestion.setText(quizResponse.getMessage());
					GeneralPopupHelper.showGeneralPopup(getActivity(), null, quizResponse.getMessage());
				}
			}
		});
	}

	private void showQuestion() {
		Questions question = questions.get(current);
		txtQuestionCount.setText("Question " + (current + 1) + " of " + questions.size());
		txtQuestion.setText(question.getQuestion());
		txtAnswerResult.setText("");
		// Each new question hides Next and re-enables the answers, undoing the lock from the
		// previous pick.
		txtNext.setVisibility(View.GONE);
		lvAnswers.setEnabled(true);
		lvAnswers.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, question.getOptions()));
	}

	AdapterView.OnItemClickListener onAnswerClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Questions question = questions.get(current);
			// One answer a question: the list stays off until the next one is shown.
			lvAnswers.setEnabled(false);
			// A pick is right only when the option's text equals the answer text exactly; with
			// answer "Paris" and options ["Rome", "Paris"], position 1 scores.
			if (question.getOptions().get(position).equals(question.getAnswer())) {
				rightAnswers++;
				txtAnswerResult.setText("Right!");
				txtAnswerResult.setTextColor(getResources().getColor(R.color.green));
			} else {
				txtAnswerResult.setText("Wrong! The answer is " + question.getAnswer());
				txtAnswerResult.setTextColor(getResources().getColor(R.color.red));
			}
			// On the last question the button reads Done instead of Next.
			txtNext.setText(current + 1 < questions.size() ? "Next" : "Done");
			txtNext.setVisibility(View.VISIBLE);
		}
	};

	View.OnClickListener onNextClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// There are three states. While more questions remain, a tap advances. On the last
			// question, the first tap hides the answers and shows the score, using the answer
			// list's visibility as the marker. A tap after that goes back. With 5 questions and 3
			// right, the score line reads "You got 3 of 5 right".
			if (current + 1 < questions.size()) {
				current++;
				showQuestion();
			} else if (lvAnswers.getVisibility() == View.VISIBLE) {
				lvAnswers.setVisibility(View.GONE);
				txtAnswerResult.setText("");
				txtQuestionCount.setText("Thanks for playing");
				txtQuestion.setText("You got " + rightAnswers + " of " + questions.size() + " right");
			} else {
				mActivity.onBackPressed();
			}
		}
	};
}
