/*
 * Builds each exam question page for the flipper. getView inflates a fresh cell, fills in the
 * title and builds the answer area for the question type: a radio group, checkboxes with a submit
 * button, or a free-text box. It then applies day or night colours and wires the note edit and
 * delete buttons. Depending on ExamUtils flags, it also shows the stored note, the correct answer,
 * the analysis and right/wrong marks on each option. Answers are stored in ExamQuestion.myAnswer
 * as option letters, and refreshTopic then asks TopicActivity's flipper to advance or redraw. Many
 * view fields, some static, are overwritten on every getView call, so later methods act on the
 * most recently built page.
 */
package com.tellenix.exam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lurencun.android.support.widget.CommonAdapter;
import com.tellenix.chujikuaiji.R;
import com.tellenix.note.QuestionDao;
import com.tellenix.tools.TextViewUtils;

import java.util.Arrays;

public class TopicAdapter extends CommonAdapter {
    /**
     * Static, so these point at the views of whichever page getView built last, whatever adapter
     * instance is involved.
     */
    static TextView checkView;
    static TextView analyseView;
    static TextView analyseInfoView;
	public static RelativeLayout noteLayout;//笔记的部分
	public static TextView noteContentView;//笔记界面
	boolean enabled = true;
	boolean loading = false;
	/**
	 * Copied from the question in getView; NoteEditListener reads it as part of the note key.
	 */
	int dataBaseType = 0;
	int questionId = 0;
	
	private ImageButton submitButton;
	private LinearLayout answerLayout;
	private Button analysisSubmitButton;
    private Button noteDeleteButton;
    private Button noteEditButton;
    public static RadioButton optionButton;
    TextView titleView;
	static RadioGroup optionGroup;
 

	static boolean showAnswer = true;
	

	/**
	 * Field initializers run after super(context) returns, so this relies on the superclass
	 * constructor having assigned mContext.
	 */
	private Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
	private ScrollView itemView;
	
	/**
	 * Copied once when the class is initialised; later changes to ExamUtils.totalTopics are not
	 * reflected here. The methods below read ExamUtils.totalTopics directly.
	 */
	public static int totalTopics = ExamUtils.totalTopics;
	/**
	 * These icons are reloaded from resources on every markAnswers call.
	 */
	private Drawable rightIcon;
	private Drawable errorIcon;
	private Drawable optionNormalIcon;
	private Drawable optionSelectedIcon;
	private Drawable checkboxOffIcon;
	private Drawable checkboxOnIcon;
	

	public TopicAdapter(Context context) {
		super(context);

	}

	/**
	 * 删除笔记
	 */
	private int deleteNote(int dataBaseType, int questionId) {
		QuestionDao.clearMyNote(mContext, dataBaseType, questionId);
		return 0;
	}
	/**
	 * 加载笔记
	 * */
	private String loadNote(int dataBaseType, int questionId) {
		return QuestionDao.getMyNote(dataBaseType, questionId, mContext);
	}


	
	/**
	 * 每次刷新
	 */
	final void refreshTopic() {
		// With auto-flip on the flipper moves on to the next question; otherwise it rebuilds this one.
		if (ExamUtils.autoFlip) {
			TopicActivity.flipper.setAdapterForAutoFlippage(TopicActivity.adapter);
		} else {
			TopicActivity.flipper.refreshAdapter(TopicActivity.adapter);
		}
	}
	/**
	 * Any type other than multiple or single choice, which means ANALYSIS, gets the free-text
	 * input.
	 */
	private void showAnswerArea(LinearLayout answerLayout, final ExamQuestion topic) { 
		
		Log.e("TopicAdapter", "topic.type=" + topic.type);
		Log.e("TopicAdapter", "topic.questionId=" + topic.questionId);
		if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
			buildMultipleChoice(answerLayout, topic);
			
		} else if (topic.type.equals(QuestionType.SINGLE_CHOICE)) {
			buildSingleChoice(answerLayout, topic);
			
		} else {
			buildFillIn(answerLayout, topic);
		}
	}
	
	private void buildSingleChoice(LinearLayout answerLayout, final ExamQuestion topic) {
		
		// The list is cleared so that optionViews index i matches options index i on each rebuild;
		// findOptionButton relies on that alignment.
		topic.optionViews.clear();
		LinearLayout optionLayout = (LinearLayout) mInflater.inflate(
				R.layout.single_choice_view, null);
		optionGroup = (RadioGroup) optionLayout.findViewById(R.id.RadioGroup1);
		

		// With no options, the method returns before the group gets a listener or is added to
		// answerLayout, so the answer area stays empty.
		if (topic.options == null)
			return;
		for (int i = 0; i < topic.options.size(); i++) {
			optionButton = (RadioButton) mInflater.inflate(
					R.layout.single_radiobuttons, null);

			// 依次设置ID
			optionButton.setLayoutParams(new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.FILL_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT));
			// IDs are 0..n-1, so the checkedId passed to the listener is also the option's index.
			optionButton.setId(i);

			// The first character of the option text is its letter, e.g. "B. ..." gives "B". Each
			// option string must be non-empty, or substring throws.
			if (topic.myAnswer.contains(topic.options.get(i).toString().substring(0,1)))
			{
				// Pre-checking happens before the listener is set below, so restoring a saved
				// answer does not count as a new selection.
				optionButton.setChecked(true);
			}
			TextViewUtils.setText(mContext, optionButton, topic.options.get(i).toString());

			optionGroup.addView(optionButton);
			topic.optionViews.add(optionButton);
		}
		

		optionGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (ExamUtils.examMode == 1) {
							ExamUtils.showAnswer = true;
						}
						System.out.println(TopicActivity.currentIndex);
						System.out.println(ExamUtils.totalTopics);
						// Asks ExamUtils to prepare the next index, e.g. 4 when on page 3. If that
						// returns true, the handler ends without recording the selection.
						boolean prepareTopic = ExamUtils.prepareTopic(mContext,TopicActivity.currentIndex + 1);
						if (!prepareTopic) {
							if (TopicActivity.currentIndex > ExamUtils.totalTopics - 1) {
								Toast.makeText(mContext, "已经是最后一题", 500).show();
							} else {
								for (int i = 0; i < topic.optionViews.size(); i++) {
									if (checkedId == ((CompoundButton) topic.optionViews.get(i)).getId()&&((CompoundButton) topic.optionViews.get(i)).isChecked()) {
										// Single choice keeps only one letter; e.g. picking "C.
										// ..." replaces any earlier answer with "C".
										topic.myAnswer = ((CompoundButton) topic.optionViews.get(i)).getText().toString().substring(0,1);
										refreshTopic();
									}
								}
							}
						}						
					}
				});
		 answerLayout.addView(optionLayout);
	}
	
	private void buildFillIn(LinearLayout answerLayout, final ExamQuestion topic) {
	
		LinearLayout analysisLayout = (LinearLayout) mInflater.inflate(R.layout.analysis_view, null);

		final EditText answerInput = (EditText) analysisLayout.findViewById(R.id.analysis_fillin);
		analysisSubmitButton = (Button) analysisLayout.findViewById(R.id.analysis_btnSubmit);
		// "N" marks an unanswered question and is shown as an empty box rather than as the letter.
		if(topic.myAnswer.compareTo("N")==0) {
			answerInput.setText("");
		} else {
			answerInput.setText(topic.myAnswer);
		}
		analysisSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The answer is reset to "" first, so blank or whitespace-only input leaves it
				// empty and triggers the not-answered toast.
				topic.myAnswer = "";
				String s = answerInput.getText().toString().trim();
				if(s.compareTo("")!=0) {
					topic.myAnswer = s;
				}
				if (topic.myAnswer.compareTo("") == 0) {
					Toast.makeText(mContext, "您尚未作答", 500).show();
				} else {
					if (ExamUtils.examMode == 1) {
						ExamUtils.showAnswer = true;
					}
					System.out.println(TopicActivity.currentIndex);
					System.out.println(ExamUtils.totalTopics);

					// Example: with 10 topics, index 9 is the last page. It shows a toast instead
					// of refreshing, though the answer is still stored in topic.myAnswer.
					if (TopicActivity.currentIndex < ExamUtils.totalTopics - 1) {
						refreshTopic();
					} else {
						Toast.makeText(mContext, "已经是最后一题", 500).show();
					}
				}
			}
		});
		answerLayout.addView(analysisLayout);
	}
	
	private void buildMultipleChoice(LinearLayout answerLayout, final ExamQuestion topic) {

		topic.optionViews.clear();
		LinearLayout optionLayout = (LinearLayout) mInflater.inflate(R.layout.vtype_answer_view, null);
		

		if (topic.options == null)
			return;
		for (int i = 0; i < topic.options.size(); i++) {
			LinearLayout checkboxLayout = (LinearLayout) mInflater.inflate(R.layout.vtype_checkboxs, null);
			
			if (topic.myAnswer.contains(topic.options.get(i).toString().substring(0, 1))) {

				CheckBox cb = (CheckBox) checkboxLayout.findViewById(R.id.vTypecheckbox);
				cb.setChecked(true);
			}
			 
			// The list was just cleared, so inserting at i keeps checkbox i aligned with option i.
			topic.optionViews.add(i, (CheckBox) checkboxLayout.findViewById(R.id.vTypecheckbox));
			// The cast requires the option elements to be Strings.
			TextViewUtils.setText(mContext,(TextView) topic.optionViews.get(i), (String) topic.options.get(i));
			
			// Inserting at index i places the rows at positions 0..n-1, in option order, ahead of
			// children the inflated layout already holds.
			optionLayout.addView(checkboxLayout, i);

		}
		submitButton = (ImageButton) optionLayout.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starts from "N" and appends each checked letter once. Example: D and A
						// checked gives "NDA", sorted to "ADN", then "N" is removed to give "AD".
						// With nothing checked it stays "N" and the toast is shown.
						topic.myAnswer = "N";
						for (int i = 0; i < topic.optionViews.size(); i++) { 

							CheckBox c = (CheckBox) topic.optionViews.get(i);
							String optionString = c.getText().toString().substring(0,1);
					
							// The contains check stops a letter being added twice when two options
							// start with the same character.
							if (c.isChecked() && !topic.myAnswer.contains(optionString)) {
								topic.myAnswer += optionString;
							}
						}

						char[] tempChars = topic.myAnswer.toCharArray();
						Arrays.sort(tempChars);
						topic.myAnswer = new String(tempChars);
						if (topic.myAnswer.compareTo("N") != 0 &&
								topic.myAnswer.contains("N")) {
							topic.myAnswer = topic.myAnswer.replace("N", "");
						}
						Log.e("&&&&&&&&&", "answer:" + topic.myAnswer);

						for (int i = 0; i < topic.optionViews.size(); i++) {
							CompoundButton c = (CompoundButton) topic.optionViews.get(i);
							Log.e("----------", "answer1:" + c.getText().toString());
						}

						if (topic.myAnswer.compareTo("N") == 0) {
							Toast.makeText(mContext, "您尚未选择任何答案", 500).show();
						} else {
							if (ExamUtils.examMode == 1) {
								ExamUtils.showAnswer = true;
							}
							System.out.println(TopicActivity.currentIndex);
							System.out.println(ExamUtils.totalTopics);

							if (TopicActivity.currentIndex < ExamUtils.totalTopics - 1) {
								refreshTopic();
							} else {
								Toast.makeText(mContext, "已经是最后一题", 500).show();
							}
						}
					}
				});
		 answerLayout.addView(optionLayout);
	}	

	protected View inflateTopicView(LayoutInflater inflater, ExamQuestion item, int position, View convertView,
			ViewGroup parent) {

		return null;
	}
	
	
	
	
	/**
	 * Scans every option and keeps the last one whose first character equals o; returns null when
	 * none matches. It indexes optionViews by option position.
	 */
	public CompoundButton findOptionButton(final ExamQuestion topic, String o) {
		CompoundButton b = null;
		for (int j = 0; j < topic.options.size(); j++) {
			b = (o.compareTo(topic.options.get(j).toString().substring(0, 1))==0)?
					(CompoundButton)topic.optionViews.get(j):b;
		}
		return b;
	}

	
	/**
	 * Uses the itemView field and the static analyseInfoView and noteContentView, so it must run
	 * after getView has assigned them. Multiple choice swaps the checkbox button drawable; other
	 * types set a left compound drawable.
	 */
	public void applyTextColors(final ExamQuestion topic) {
		if (ExamUtils.nightMode) {
			itemView.setBackgroundResource(R.drawable.gn_theme_bg_black);
			if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
				for (int i = 0; i < topic.optionViews.size(); i++) {
					
					((CompoundButton)topic.optionViews.get(i)).setButtonDrawable(R.drawable.checkbox_dark);
					
					((CompoundButton)topic.optionViews.get(i)).setTextColor(mContext.getResources().getColor(R.color.white));
				}
			} else {
				for (int i = 0; i < topic.optionViews.size(); i++) {
					
					((CompoundButton)topic.optionViews.get(i)).setCompoundDrawablesWithIntrinsicBounds
						(R.drawable.exercise_option_dark, 0, 0, 0);
					((CompoundButton)topic.optionViews.get(i)).setTextColor(mContext.getResources().getColor(R.color.white));
				}
			}
			analyseInfoView.setTextColor(mContext.getResources().getColor(R.color.white));
			noteContentView.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			itemView.setBackgroundResource(R.drawable.item_bg);
			if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
				for (int i = 0; i < topic.optionViews.size(); i++) {
					((CompoundButton)topic.optionViews.get(i)).setButtonDrawable(R.drawable.checkbox);
					((CompoundButton)topic.optionViews.get(i)).setTextColor(mContext.getResources().getColor(R.color.black));
				}
			} else {
				for (int i = 0; i < topic.optionViews.size(); i++) {				
					((CompoundButton)topic.optionViews.get(i)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.exercise_option, 0, 0, 0);
					((CompoundButton)topic.optionViews.get(i)).setTextColor(mContext.getResources().getColor(R.color.black));
				}
			}
			analyseInfoView.setTextColor(mContext.getResources().getColor(R.color.black));
			noteContentView.setTextColor(mContext.getResources().getColor(R.color.black));
		}
	}
 
	public void markAnswers(final ExamQuestion topic) {
		 rightIcon = mContext.getResources().getDrawable(R.drawable.png_right);
		 errorIcon = mContext.getResources().getDrawable(R.drawable.png_error);
		 optionNormalIcon = mContext.getResources().getDrawable(R.drawable.exercise_option_n);
		 optionSelectedIcon = mContext.getResources().getDrawable(R.drawable.exercise_option_s);
		 checkboxOffIcon = mContext.getResources().getDrawable(R.drawable.checkbox_no);
		 checkboxOnIcon = mContext.getResources().getDrawable(R.drawable.checkbox_on);
		

		CompoundButton b = null;
		// Defaults to A–E, but is replaced by one letter per option counting up from 'A' (65);
		// e.g. 4 options give A, B, C, D.
		String options[] = { "A", "B", "C", "D", "E" };
		if (topic.options != null && !topic.options.isEmpty()) {
			options = new String[topic.options.size()];
			char a = 65;
			for (int i = 0; i < topic.options.size(); i++) {
				options[i] = String.valueOf(a);
				a += 1;
			}
		}
		for (int i = 0; i < options.length; i++) {
			// Example: right "AC", chosen "AB". A is correct and chosen (right icon, green). C is
			// correct but not chosen (right icon, unselected icon, green). B is chosen but wrong
			// (error icon, red). D matches neither and is skipped.
			if ((topic.rightAnswer.contains(options[i])) &&
					(topic.myAnswer.contains(options[i]))) {
				b = findOptionButton(topic, options[i]);
				if (b != null) {
					
					if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
						// For multiple choice the left drawable is null, so the checkbox's own
						// button indicator stays visible.
						b.setCompoundDrawablesWithIntrinsicBounds(null,null,rightIcon, null);
					} else {
						b.setCompoundDrawablesWithIntrinsicBounds(optionSelectedIcon, null, rightIcon, null);
					}
					b.setTextColor(Color.GREEN);

				}
			} else if (topic.rightAnswer.contains(options[i])) {
				b = findOptionButton(topic, options[i]);
				if (b != null) {
					if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
						b.setCompoundDrawablesWithIntrinsicBounds(null,null,rightIcon, null);
					} else {
						b.setCompoundDrawablesWithIntrinsicBounds(optionNormalIcon, null, rightIcon, null);
					}
					b.setTextColor(Color.GREEN);
				}
			} else {
				if (!topic.myAnswer.contains(options[i])) {
					continue;
				}
				b = findOptionButton(topic, options[i]);
				if (b != null) {
					
					if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
						b.setCompoundDrawablesWithIntrinsicBounds(null,null,errorIcon, null);
					} else {
						b.setCompoundDrawablesWithIntrinsicBounds(optionSelectedIcon, null, errorIcon, null);
					}
					b.setTextColor(Color.RED);
				}
			}
		}
	}


	@Override
	protected View createView(LayoutInflater inflater, Object real,
			int position, View convertView, ViewGroup parent) {
		// Casts the item to ExamQuestion and delegates to inflateTopicView.
		return inflateTopicView(inflater, (ExamQuestion)real, position, convertView, parent);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		// A new cell is inflated on each call and convertView is ignored, so every page gets fresh
		// views and the fields are reassigned.
		itemView = (ScrollView) mInflater.inflate(R.layout.topic_cell, null);
		
		titleView = (TextView) itemView.findViewById(R.id.paperTitle);
		answerLayout = (LinearLayout) itemView.findViewById(R.id.topic_answer_layout);
	     checkView = (TextView) itemView.findViewById(R.id.check);// 显示/隐藏答案
	     analyseView = (TextView) itemView.findViewById(R.id.analyse);// 显示/隐藏解析
	     analyseInfoView = (TextView) itemView.findViewById(R.id.analyseinfo);
		noteLayout = (RelativeLayout) itemView.findViewById(R.id.mynote);//笔记的Layout
		noteDeleteButton = (Button) noteLayout.findViewById(R.id.btnNoteDel);//删除笔记的按钮
		noteEditButton = (Button) noteLayout.findViewById(R.id.btnNoteEdit);//编辑笔记的按钮
		noteContentView = (TextView) itemView.findViewById(R.id.noteContent);//显示笔记的内容
		
		// A position beyond the cached data returns an empty cell with no question bound to it.
		if (position >= mDataCacheList.size())
			return itemView;
		final ExamQuestion topic = (ExamQuestion) mDataCacheList.get(position);

		TextViewUtils.setText(mContext, this.titleView, topic.title);
		// The answer area must be built before applyTextColors, which colours topic.optionViews.
		showAnswerArea(answerLayout, topic);
		applyTextColors(topic);
		// Set before the note listener is attached; that listener reads these adapter fields when
		// clicked, not the values present now.
		dataBaseType = topic.dataBaseType;
		questionId = topic.questionId;

		/**
		 * 笔记布局的编辑事件
		 */
		noteEditButton.setOnClickListener(new NoteEditListener(this));
		
		/**
		 * 删除笔记事件
		 */
		noteDeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// topic.note is filled in only by the showNote branch below; when notes are hidden
				// it stays null and this toast is shown.
				if (topic.note == null) {
					Toast.makeText(mContext, "笔记己为空", 1000).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("您确定删除该笔记吗？");
					builder.setTitle("注意");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes using the ids captured from this page's question, not the
							// adapter fields, which later getView calls may overwrite.
							deleteNote(topic.dataBaseType, topic.questionId);
							TopicActivity.flipper.refreshAdapter(TopicActivity.adapter);
							Toast.makeText(mContext, "删除成功", 1000).show();
						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				}
			}
		});
		dataBaseType = topic.dataBaseType;
		questionId = topic.questionId;
	
		// Keeps currentIndex inside ExamData's arrays; e.g. with 10 topics only indexes 0..9 pass.
		if (TopicActivity.currentIndex <= ExamUtils.totalTopics - 1) {

			ExamUtils.currentTypeId = ExamData.typeIds[TopicActivity.currentIndex];
			ExamUtils.currentSubId = ExamData.subIds[TopicActivity.currentIndex];
			
			
			if (ExamUtils.showNote) {
				topic.note = loadNote(topic.dataBaseType, topic.questionId);
				noteContentView.setText(topic.note);
				// A missing note is replaced on screen by placeholder text.
				if (topic.note == null)
					noteContentView.setText("未添加笔记");
				noteLayout.setVisibility(View.VISIBLE);
			} else {
				noteLayout.setVisibility(View.GONE);
			}
		}

		if (ExamUtils.showAnswer) {
			// In exam mode 1, an unanswered question returns before the answer and analysis are
			// filled in, so they appear only after the user answers.
			if (topic.myAnswer.compareTo("N") == 0 && ExamUtils.examMode == 1) {
				return itemView;
			}
			//--------显示答案显示区域------
			checkView.setText("答案：" + topic.rightAnswer);
			analyseView.setText("解析：");
			
			TextViewUtils.setText(mContext,analyseInfoView, topic.analysis);
			
			checkView.setVisibility(View.VISIBLE);
			analyseView.setVisibility(View.VISIBLE);
			analyseInfoView.setVisibility(View.VISIBLE);
			//---------------------------

			if (ExamUtils.examMode == 1 && topic.type != QuestionType.ANALYSIS) {
				// Only choice questions have option buttons to mark, so ANALYSIS is skipped.
				markAnswers(topic);
			}
		} else {
			// With answer display off, all three answer and analysis views are removed from the
			// layout.
			checkView.setVisibility(View.GONE);
			analyseView.setVisibility(View.GONE);
			analyseInfoView.setVisibility(View.GONE);
		}

		return itemView;
	}
}
