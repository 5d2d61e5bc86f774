/*
 * Runs one multiple-choice quiz chosen by the "id" extra. It loads that quiz's question, answer
 * and code arrays, shows one question in a WebView with its answers in a ListView, and scores each
 * tap. The answers array is flat, so the shared cursor pos walks it in steps of answerNum. The
 * click listener works out the current question from pos, then refills the list and advances.
 * After the last question it starts VictorineResult with the score and quiz id, and the up button
 * asks for confirmation before returning to MainVictorines.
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
import java.util.HashMap;
import java.util.Locale;

public class VictorinesActive extends ActionBarActivity {
	WebView textQuestion;
	AlertDialog.Builder ad;
	LinearLayout layout;
	ListView lvMain;
	AdView adView;
	AdRequest adRequest;
	private InterstitialAd interstitial;
	HashMap<String, Object> hm;
	ArrayList<HashMap<String, Object>> mainList;
	private final static String TITLE = "title";
	Locale locale = new Locale("ru");
	String questionNumber;
	/**
	 * pos is the index in answers of the first answer not yet shown. result counts scoring taps,
	 * and qCount is the zero-based index of the question being answered, recomputed on each tap.
	 */
	int index = 0, count = 0, pos = 0, answerNum = 0, questionNum = 0, idTest, result = 0, qCount = 0, idRes;
	String[] questions, answers, answerCodes;
	int[] resultSum;
	SharedPreferences sharedPref;
	TextView textNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active);
		// The full-screen ad starts loading at creation so it has time to be ready when the quiz
		// ends or the user leaves.
		showInterstitial();
		showAd();
		
		// The starting intent must carry an extras bundle; any id outside 0 to 4 falls to the
		// default branch and loads the first quiz.
		idTest = getIntent().getExtras().getInt("id");
		lvMain = (ListView) findViewById(R.id.lvMain);
		textNum = (TextView) findViewById(R.id.textView1);
		textQuestion = (WebView) findViewById(R.id.webView1);
		textQuestion.getSettings().setDefaultFontSize(17);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		switch (idTest)
		{
			case 0:
				questions = getResources().getStringArray(R.array.victorine1_questions);
				answers = getResources().getStringArray(R.array.victorine1_answers);
				answerCodes = getResources().getStringArray(R.array.victorine1_codes);
				layout = (LinearLayout) findViewById(R.id.layout);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3));
				break;
			case 1:
				questions = getResources().getStringArray(R.array.victorine2_questions);
				answers = getResources().getStringArray(R.array.victorine2_answers);
				answerCodes = getResources().getStringArray(R.array.victorine2_codes);
				layout = (LinearLayout) findViewById(R.id.layout);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3));
				break;
			case 2:
				questions = getResources().getStringArray(R.array.victorine3_questions);
				answers = getResources().getStringArray(R.array.victorine3_answers);
				answerCodes = getResources().getStringArray(R.array.victorine3_codes);
				layout = (LinearLayout) findViewById(R.id.layout);
				// Only quiz index 2 gives the container a layout weight of 6; the other branches
				// use 3.
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 6));
				break;
			case 3:
				questions = getResources().getStringArray(R.array.victorine4_questions);
				answers = getResources().getStringArray(R.array.victorine4_answers);
				answerCodes = getResources().getStringArray(R.array.victorine4_codes);
				layout = (LinearLayout) findViewById(R.id.layout);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3));
				break;
			case 4:
				questions = getResources().getStringArray(R.array.victorine5_questions);
				answers = getResources().getStringArray(R.array.victorine5_answers);
				answerCodes = getResources().getStringArray(R.array.victorine5_codes);
				layout = (LinearLayout) findViewById(R.id.layout);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3));
				break;
			default:
				questions = getResources().getStringArray(R.array.victorine1_questions);
				answers = getResources().getStringArray(R.array.victorine1_answers);
				answerCodes = getResources().getStringArray(R.array.victorine1_codes);
				layout = (LinearLayout) findViewById(R.id.layout);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3));
		} 
		
		// The arrays must hold the same number of answers for every question, in question order.
		// For example, 10 questions and 40 answers give answerNum 4, with question k's answers at
		// 4k to 4k+3. An empty questions array would make the division throw.
		questionNum = questions.length;
		answerNum = answers.length/questions.length;
		// The template keeps an n placeholder that is replaced by the current question number, so
		// 10 questions show "1/10" first.
		questionNumber = "n/" + Integer.toString(questionNum);
		textNum.setText(questionNumber.replace('n', '1'));
		// The first question's answers are listed and pos moves past them, so pos is always one
		// block ahead of the question on screen.
		setAnswerList(lvMain, mainList, pos, answerNum);
		pos += answerNum;
		
		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With answerNum 4 and pos 4 while the first question is shown, qCount is 4/4 - 1
				// = 0.
				qCount = pos/answerNum - 1;
				if ((qCount >= 0) && (qCount < questionNum))
				{
					// each digit of the code string is a 1-based position of a scoring answer
					char[] codeDigits = answerCodes[qCount].toCharArray();
					for (int i = 0; i < codeDigits.length; i++)
					{
						// One digit char gives values 1 to 9, so only list positions 1 to 9 can
						// score. A code with several digits lets more than one answer score, and a
						// repeated digit counts that answer twice.
						int rightAnswer = codeDigits[i] - '0';
						if (rightAnswer == position + 1)
						{
							result++;
						}
					}
					// For any question but the last, the next block of answers is listed and its
					// question shown. Tracing answerNum 4 after the first tap: pos 4 lists answers
					// 4 to 7 and shows questions[1]. Then pos becomes 8 and the counter reads 8/4
					// = 2.
					if ((qCount >= 0) && (qCount < (questionNum - 1)))
					{
						setAnswerList(lvMain, mainList, pos, answerNum);
						setText(questions[pos/answerNum]);
						pos += answerNum;
						textNum.setText(questionNumber.replaceFirst("n", Integer.toString(pos/answerNum)));
					}
				}
				// The last question is scored in the block above before this runs, so result
				// already includes the final tap.
				if (qCount == (questionNum - 1)) 
				{
					// The finished quiz is locked, so a later tap can't count or open a result again.
					lvMain.setOnItemClickListener(null);
					if (interstitial != null && interstitial.isLoaded() ) 
					{
						// The ad is shown 300 ms later through a Handler, while VictorineResult is
						// started at once below.
						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() 
						{
							@Override
							public void run() 
							{
								interstitial.show();
							}
						}, 300);
					}
					// The score travels as the "result" extra together with the quiz "id", so the
					// result screen knows which quiz it belongs to.
					Intent intent = new Intent(getApplicationContext(), VictorineResult.class);
					intent.putExtra("result", result);
					intent.putExtra("id", idTest);
					startActivity(intent);
				}
			}
		});
		// The first question text is loaded last; the first answer list was already set above.
		setText(questions[0]);
	}
	
	private void setText(String str)
	{
		// Question text is inserted as raw HTML inside a paragraph with id "text", so markup in
		// the string resources is rendered.
		String summary = "<html><head><p id=\"text\">"+str+"</p></body></html>";
      	textQuestion.loadDataWithBaseURL("file:///android_asset/ ", summary, "text/html", "utf-8", "");
      	textQuestion.setBackgroundColor(getResources().getColor(R.color.whiteColor));		
	}	

	private void showInterstitial()
	{
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.AdFullScreen));
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	
	/**
	 * Builds a new list locally from answers[pos] to answers[pos + number - 1], one map per answer
	 * under the TITLE key. It then replaces the list view's adapter with one bound to that list.
	 */
	private void setAnswerList(ListView lvMain, ArrayList<HashMap<String, Object>> mainList, int pos, int number)
	{
		mainList = new ArrayList<HashMap<String, Object>>();
		for (int i = pos; i < (pos + number); i++)
		{
			hm = new HashMap<String, Object>();
			hm.put(TITLE, answers[i]);
			mainList.add(hm);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, mainList, R.layout.answer_item, new String[] {TITLE}, new int[] {R.id.text})
		{
	 		@Override  
	 		public View getView(int position, View convertView, ViewGroup parent) 
	 		{  
	 			View view = super.getView(position, convertView, parent);
	 			TextView textView = (TextView) view.findViewById(R.id.text);
	 			// The font is read from the assets folder each time a row is drawn.
	 			Typeface type = Typeface.createFromAsset(getAssets(),"fontMain.otf"); 
	 			textView.setTypeface(type);
	 			// Backgrounds cycle through four selectors by row position, so rows 0 and 4 share
	 			// selector1.
	 			switch(position % 4)
	 			{  
	 				case 0: 
	 					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector1));
	 					break;
	 				case 1: 
	 					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector2));
	 					break;
	 				case 2: 
	 					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector3));
	 					break;
	 				case 3: 
	 					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector4));
	 					break;
	 				default:
	 					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector1));
	 					break;
	 			}
	 			return view;  
	 		}  
	 	};
		lvMain.setAdapter(adapter);		
	}
	
	private void showAd()
    {
    	adView = (AdView) findViewById(R.id.adView);
		// The banner starts collapsed to 0 by 0 so it takes no space until an ad arrives.
		adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
    	AdRequest adRequest = new AdRequest.Builder().build();
    	adView.setBackgroundColor(getResources().getColor(R.color.itemColor));
        if (checkDataConnection() == true)
        {
        	adView.loadAd(adRequest);
            // Only after a successful load does the banner expand to wrap its content. With no
            // connection, or no ad loaded, it stays collapsed.
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                	adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            });
        }
        else adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
    }
    
    private boolean checkDataConnection() {
		boolean status = false;
		ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connection counts only when an active network exists and reports both available and
		// connected.
		if (connectivityMgr.getActiveNetworkInfo() != null && connectivityMgr.getActiveNetworkInfo().isAvailable()
				&& connectivityMgr.getActiveNetworkInfo().isConnected()) {
			status = true;
		} 
		else {
			status = false;
		}
		return status;
	}
        
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		// The search action from the shared menu is hidden on this screen.
		menu.findItem(R.id.action_search).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case android.R.id.home:
				// Leaving mid-quiz drops the score, so the up button asks first.
				ad = new AlertDialog.Builder(this);
				ad.setTitle("Вы уверены?");
				ad.setMessage("При выходе из теста все результаты будут потеряны. Вы точно хотите вернуться назад?");

				// The positive button is labelled as cancel and its listener does nothing, so the
				// dialog just closes and the quiz continues.
				ad.setPositiveButton("Отмена", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int arg1) 
					{
						
					}
				});
					
				// The negative button confirms leaving. It queues the full-screen ad if one is
				// loaded and opens MainVictorines with a slide transition.
				ad.setNegativeButton("Да", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int arg1) 
					{
						if (interstitial != null && interstitial.isLoaded() ) 
						{
								final Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										interstitial.show();
									}
								}, 300);
						}
						Intent intent = new Intent(getApplicationContext(), MainVictorines.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right2, R.anim.left2);
					}
				});
				ad.show();
				break;
			case R.id.item_dev:
				// Opens the developer's listing in the store app. If no activity handles market
				// URIs it falls back to the web page, and failing that shows a toast.
				try {
				    startActivity(new Intent(Intent.ACTION_VIEW, 
				            Uri.parse("market://search?q=pub:" + getResources().getString(R.string.developer_name))));
				} 
				catch (ActivityNotFoundException anfe) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, 
								Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.developer_name))));
					} 
					catch (ActivityNotFoundException anf) {
						Toast.makeText(this, "No Browser installed on device", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.item_review:
				// Same fallback order for the app's own store page, keyed by the package_name
				// string.
				try {
				    startActivity(new Intent(Intent.ACTION_VIEW, 
				            Uri.parse("market://details?id=" + getResources().getString(R.string.package_name))));
				} 
				catch (ActivityNotFoundException anfe) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, 
								Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.package_name))));
					} 
					catch (ActivityNotFoundException anf) {
						Toast.makeText(this, "No Browser installed on device", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.item_author:
				Intent intent = new Intent(getApplicationContext(), SettingsAuthor.class);
				startActivity(intent);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		// Every handled item returns true; others go to the superclass.
		return true;
	}
}
