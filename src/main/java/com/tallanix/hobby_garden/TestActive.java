/*
 * Runs one multiple-choice test chosen by the "id" extra: each question appears in a WebView, its
 * answers in a ListView, and each tap adds the tapped answer's digit code to per-result scores.
 * Answers are kept flat in one array, answerNum per question, with answerCodes parallel to it; the
 * field pos points at the first answer of the next question, and onItemClick derives the current
 * question from it. After the last question, the index of the highest score goes with the test id
 * to TestResult. An interstitial loads at start and is shown on finishing or leaving; a banner
 * appears only when a network is connected.
 */
package com.tallanix.hobby_garden;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class TestActive extends ActionBarActivity {
	Locale locale = new Locale("ru");
	TextView textNum;
	WebView textQuestion;
	int index = 0;
	AdView adView;
	private InterstitialAd interstitial;
	ListView lvMain;
	LinearLayout layout;
	AlertDialog.Builder ad;
	/**
	 * pos is the index in answers of the next question's first answer, qCount the question being
	 * answered, and numResult the best score seen in the final scan.
	 */
	int count = 0, pos = 0, answerNum = 0, idTest, questionNum = 0, numResult = 0, resCount = 0, qCount = 0;
	String questionNumber;
	ArrayList<HashMap<String, Object>> mainList;

	HashMap<String, Object> hm;
	private static final String TITLE = "title";

	SharedPreferences sharedPref;
	String[] questions, answers, res, answerCodes;
	/**
	 * Score per result, indexed like res; digit i of each chosen answer code is added to entry i.
	 */
	int resultSum[];
	AdRequest adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active);
		showInterstitial();
		showAd();
		// getExtras() must be non-null, so the caller has to put an "id" extra; ids other than 0,
		// 1 and 2 fall through to the first test's arrays.
		idTest = getIntent().getExtras().getInt("id");
		lvMain = (ListView) findViewById(R.id.lvMain);
		textNum = (TextView) findViewById(R.id.textView1);
		textQuestion = (WebView) findViewById(R.id.webView1);
		textQuestion.getSettings().setDefaultFontSize(17);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		switch (idTest) {
		case 0:
			questions = getResources().getStringArray(R.array.test1_questions);
			answers = getResources().getStringArray(R.array.test1_answers);
			answerCodes = getResources().getStringArray(R.array.test1_codes);
			res = getResources().getStringArray(R.array.test1_result);
			// Every branch gives the content layout the same weight of 7.
			layout = (LinearLayout) findViewById(R.id.layout);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 7));
			break;
		case 1:
			questions = getResources().getStringArray(R.array.test2_questions);
			answers = getResources().getStringArray(R.array.test2_answers);
			answerCodes = getResources().getStringArray(R.array.test2_codes);
			res = getResources().getStringArray(R.array.test2_result);
			layout = (LinearLayout) findViewById(R.id.layout);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 7));
			break;
		case 2:
			questions = getResources().getStringArray(R.array.test3_questions);
			answers = getResources().getStringArray(R.array.test3_answers);
			answerCodes = getResources().getStringArray(R.array.test3_codes);
			res = getResources().getStringArray(R.array.test3_result);
			layout = (LinearLayout) findViewById(R.id.layout);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 7));
			break;
		default:
			questions = getResources().getStringArray(R.array.test1_questions);
			answers = getResources().getStringArray(R.array.test1_answers);
			answerCodes = getResources().getStringArray(R.array.test1_codes);
			res = getResources().getStringArray(R.array.test1_result);
			layout = (LinearLayout) findViewById(R.id.layout);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 7));
		}

		resCount = res.length;
		questionNum = questions.length;
		// Integer division: answers must hold answerNum entries per question, e.g. 12 answers over
		// 3 questions give 4 each; any remainder is never shown.
		answerNum = answers.length / questions.length;

		// шаблон счётчика вопросов, "n" заменяется номером текущего вопроса
		questionNumber = "n/" + Integer.toString(questionNum);
		// replace(char, char) swaps every 'n', and the template holds only one, giving "1/3" for
		// three questions.
		textNum.setText(questionNumber.replace('n', '1'));

		// The first question's answers (indices 0 to answerNum-1) are shown, then pos moves past
		// them, so the first tap finds qCount 0.
		setAnswerList(lvMain, mainList, pos, answerNum);
		pos += answerNum;

		resultSum = new int[resCount];
		Arrays.fill(resultSum, 0);

		lvMain.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// With 3 questions of 4 answers, the first tap has pos 4, so qCount is 0 and the
				// code at 4-4+position is scored; the list then moves to answers 4..7, pos becomes
				// 8 and the counter reads 2/3. On the third tap pos is 12 and qCount is 2, so only
				// scoring and the finish block run.
				qCount = pos / answerNum - 1;
				if (qCount >= 0 && qCount < questionNum) {
					if (pos - answerNum + position >= 0
							&& pos - answerNum + position < answerCodes.length) {
						// каждая цифра кода ответа добавляет баллы соответствующему результату
						char tempCodes[] = answerCodes[pos - answerNum + position]
								.toCharArray();
						int countOfRes = 0;
						int i = 0;
						for (char tempResult : tempCodes) {
							// Each character counts as a digit worth 0 to 9, and the i-th goes to
							// result i: code "102" adds 1 to result 0 and 2 to result 2, so codes
							// carry no more digits than res has entries.
							countOfRes = tempResult - '0';
							resultSum[i] += countOfRes;
							i++;
						}
					}
					// Only questions before the last load the next answer set; the last one falls
					// through to the finish block below.
					if (qCount >= 0 && qCount < questionNum - 1) {

						setAnswerList(lvMain, mainList, pos, answerNum);
						// Before pos is advanced, pos / answerNum is the index of the next
						// question.
						setText(questions[pos / answerNum]);

						pos += answerNum;

						textNum.setText(questionNumber.replaceFirst("n",
								Integer.toString(pos / answerNum)));

					}
				}
				// Reached on the tap that answers the last question, after its score has been
				// added above.
				if (qCount == questionNum - 1) {
					// The finished test is locked, so a later tap can't add scores or open a result again.
					lvMain.setOnItemClickListener(null);
					// The interstitial is shown 300 ms later, and only if it has already loaded;
					// otherwise none appears.
					if (interstitial != null && interstitial.isLoaded()) {
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							public void run() {
								interstitial.show();
							}
						}, 300);
					}
					// Strict > with numResult starting at 0 keeps the lowest index on ties and
					// yields result 0 when every score is 0; sums {2, 5, 5} pick index 1.
					int idRes = 0;
					for (int i = 0; i < resCount; i++) {
						if (resultSum[i] > numResult) {
							numResult = resultSum[i];
							idRes = i;
						}
					}
					Intent intent = new Intent(getApplicationContext(),
							TestResult.class);
					intent.putExtra("idRes", idRes);
					intent.putExtra("id", idTest);
					startActivity(intent);
				}
			}
		});
		setText(questions[0]);
	};

	/**
	 * Wraps the question in a small HTML page, so markup inside the string is rendered by the
	 * WebView, then sets a white background.
	 */
	private void setText(String str) {
		String html = "<html><head><p id=\"text\">" + str
				+ "</p></body></html>";
		textQuestion.loadDataWithBaseURL("file:///android_asset/ ", html,
				"text/html", "utf-8", "");
		textQuestion.setBackgroundColor(getResources().getColor(
				R.color.whiteColor));
	}

	/**
	 * Requests the full-screen ad once per onCreate; only the finish and exit paths show it, and
	 * only if it has loaded by then.
	 */
	private void showInterstitial() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources()
				.getString(R.string.AdFullScreen));
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	// заполнение списка вариантами ответа текущего вопроса и
	// присвоение адаптера
	private void setAnswerList(ListView lvMain,
			ArrayList<HashMap<String, Object>> mainList, int pos,
			final int answerNum) {
		// Builds a new list and a new adapter for each question, holding answers[pos] to
		// answers[pos+answerNum-1]; the list argument is only replaced in this method.
		mainList = new ArrayList<HashMap<String, Object>>();
		for (int i = pos; i < pos + answerNum; i++) {
			hm = new HashMap<String, Object>();
			hm.put(TITLE, answers[i]);
			mainList.add(hm);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, mainList,
				R.layout.answer_item, new String[] { TITLE },
				new int[] { R.id.text }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View view = super.getView(position, convertView, parent);

				TextView text = (TextView) view.findViewById(R.id.text);
				// The typeface is loaded from assets on each getView call.
				Typeface type = Typeface.createFromAsset(getAssets(),
						"fontMain.otf");
				text.setTypeface(type);

				// Rows cycle through the same four selectors by position as the quiz list.
				switch (position % 4) {
				case 0:
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector1));
					break;

				case 1:
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector2));
					break;

				case 2:
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector3));
					break;

				case 3:
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector4));
					break;

				default:
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector1));
					break;
				}

				return view;
			}
		};
		// определяем список и присваиваем ему адаптер
		lvMain.setAdapter(adapter);
	}

	/**
	 * Banner stays at 0x0 until onAdLoaded widens it; with no connection no ad is requested.
	 */
	private void showAd() {
		adView = (AdView) findViewById(R.id.adView);
		adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		AdRequest adRequestBanner = new AdRequest.Builder().build();
		adView.setBackgroundColor(getResources().getColor(R.color.itemColor));

		if (checkDataConnection()) {
			adView.loadAd(adRequestBanner);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					adView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			});
		} else {
			adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}

	}

	/**
	 * True only for an active network that is both available and connected.
	 */
	private boolean checkDataConnection() {
		boolean status = false;
		ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityMgr.getActiveNetworkInfo() != null
				&& connectivityMgr.getActiveNetworkInfo().isAvailable()
				&& connectivityMgr.getActiveNetworkInfo().isConnected()) {
			status = true;
		}
		return status;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		// Hides the search item of the shared menu on this screen.
		menu.findItem(R.id.action_search).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up asks for confirmation first; "Отмена" only closes the dialog, while "Да" shows a
			// loaded interstitial and returns to MainTests, leaving the current scores behind.
			ad = new AlertDialog.Builder(this);
			ad.setTitle("Вы уверены?"); // заголовок
			ad.setMessage("При выходе из теста все результаты будут потеряны. Вы точно хотите вернуться назад?"); // сообщение
			ad.setPositiveButton("Отмена",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			ad.setNegativeButton("Да", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interstitial != null && interstitial.isLoaded()) {
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							public void run() {
								interstitial.show();
							}
						}, 300);
					}

					Intent intent = new Intent(getApplicationContext(),
							MainTests.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right2, R.anim.left2);
				}
			});
			ad.show(); // вывод сообщения
			break;

		case R.id.item_dev:
			// Tries the market: search URI, then the web developer page, then shows a toast if
			// neither opens.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:" + getResources().getString(R.string.developer_name))));
			} catch (android.content.ActivityNotFoundException anfe) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id="
									+ getResources().getString(R.string.developer_name))));
				} catch (android.content.ActivityNotFoundException anf) {
					Toast.makeText(this, "No Browser installed on device",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.item_review:
			// Same fallback chain for the store details page built from package_name.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getResources().getString(R.string.package_name))));
			} catch (android.content.ActivityNotFoundException anfe) {

				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ getResources().getString(R.string.package_name))));
				} catch (android.content.ActivityNotFoundException anf) {
					Toast.makeText(this, "No Browser installed on device",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.item_author:
			Intent intent2 = new Intent(getApplicationContext(), SettingsAuthor.class);
			startActivity(intent2);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
