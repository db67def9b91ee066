package cn.belrafen.cinema.pumpkinplayer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.pumpkinplayer.entity.CopyrightTipMessage;

/**
 * Dialog的形式展示版权提示语
 *
 */
public class CopyrightTipDialog extends AlertDialog implements View.OnClickListener {

	private TextView movieNameView;
	private TextView canPlayTimeView;
	private TextView pumpkinSeedNumView;
	private TextView cancelView;
	private TextView enterView;
	/**
	 * Set only by show; it stays null until a non-null message has been shown, and canPlay returns
	 * false until then.
	 */
	private MovieCopyrightTipMessage movieMessage;

	public CopyrightTipDialog(@NonNull Context context) {
		super(context);
		initView(context);
	}
	
	public CopyrightTipDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		initView(context);
	}
	
	public CopyrightTipDialog(@NonNull Context context, boolean cancelable,
			@Nullable OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}
	
	/** 初始化布局*/
	private void initView(Context context){
		View v = View.inflate(context,R.layout.pumpkin_vod_dialog, null);
		// The content view is set at construction, before any call to show.
		setView(v);
		movieNameView = (TextView) v.findViewById(R.id.tv_movie_name);
		canPlayTimeView = (TextView) v.findViewById(R.id.tv_yxq);
		pumpkinSeedNumView = (TextView) v.findViewById(R.id.tv_pumpkin_seed_num);
		cancelView = (TextView) v.findViewById(R.id.tv_cancel);
		enterView = (TextView) v.findViewById(R.id.tv_enter);

		cancelView.setOnClickListener(this);
		enterView.setOnClickListener(this);
	}
	
	/** 判断当前是否可以播放*/
	public boolean canPlay(){
		return movieMessage !=null && movieMessage.canPlay();
	}
	
	/** 构建南瓜子数的提示文字*/
	private SpannableString buildPumpkinSeedText(String seedNum,String reduceNum){
		// Returns null for an empty count, which leaves the TextView blank.
		if(!TextUtils.isEmpty(seedNum)){
			String str = getContext().getResources().getString(R.string.result_pumpkin_seed);
			String str2 = getContext().getResources().getString(R.string.will_reduce);
			String str3 = getContext().getResources().getString(R.string.pumpkin_seed);
			// Worked example: with str "A", seedNum "12", str2 "B", reduceNum "5" and str3 "C",
			// content is "A12，B5C". The first span covers indexes 1 to 3 ("12"); the second starts
			// at 1+2+1+1 = 5 and covers "5", because the full-width comma is one char, like
			// ",".length().
			String content = str  + seedNum + "，"+str2+""+reduceNum+""+str3;
			// The color int is used only as the text colour of the two highlighted numbers; each
			// span gets its own TextAppearanceSpan instance.
			ColorStateList colorStateList = ColorStateList.valueOf(0xfff42c2c);
			SpannableString spn = new SpannableString(content);
			spn.setSpan(new TextAppearanceSpan(null, 0, 0,colorStateList , null), str.length(), str.length()+seedNum.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new TextAppearanceSpan(null, 0, 0,colorStateList , null), str.length()+seedNum.length()+",".length()+str2.length()
					, str.length()+seedNum.length()+",".length()+str2.length()+reduceNum.length()
					, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spn;
		}
		return null;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored when no listener is set, and this method never dismisses the dialog
		// itself.
		switch (v.getId()) {
		case R.id.tv_cancel:
			if(onClickListener!=null){
				onClickListener.cancel();
			}
			break;
		case R.id.tv_enter:
			if(onClickListener!=null){
				onClickListener.enter();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * This is the nested OnClickListener interface declared below, not View.OnClickListener.
	 */
	private OnClickListener onClickListener;

	public void setOnclickListener(OnClickListener onclickListener) {
		this.onClickListener = onclickListener;
	}
	
	/** 展示信息*/
	public void show(MovieCopyrightTipMessage msg) {
		// A null message is ignored and the dialog is left as it was.
		if(msg==null){
			return;
		}
		this.movieMessage = msg;
		movieNameView.setText(""+getContext().getResources().getString(R.string.look)+"《"+msg.getMovieName()+"》");
		// Playable: the button offers to play, and the lines show the validity period plus the
		// seeds owned and the seeds to be deducted. Otherwise: the button offers to get seeds, the
		// second line shows the needed count, and the third line asks for seeds.
		if(msg.canPlay()){
			enterView.setText(""+getContext().getResources().getString(R.string.pumpkin_dot_vod)+"");
			canPlayTimeView.setText(""+getContext().getResources().getString(R.string.look_yxq)+""+msg.getCanPlayTime()+"");
			pumpkinSeedNumView.setText(buildPumpkinSeedText(String.valueOf(msg.getPumpkinCount()),String.valueOf(msg.getPumpkinNeedCount())));
		}else{
			enterView.setText(""+getContext().getResources().getString(R.string.get_pumpkin)+"");
			canPlayTimeView.setText(""+getContext().getResources().getString(R.string.need_pumpkin)+""+msg.getPumpkinNeedCount()+""
		+getContext().getResources().getString(R.string.pumpkin_get));
			pumpkinSeedNumView.setText(""+getContext().getResources().getString(R.string.please_get_pumpkin)+"");
		}
		show();
	}
	
	public static class MovieCopyrightTipMessage extends CopyrightTipMessage{
		private String movieName;
		/** 可以播放的时间*/
		private String canPlayTime;
		
		public String getCanPlayTime() {
			return canPlayTime;
		}
		
		public void setCanPlayTime(String canPlayTime) {
			this.canPlayTime = canPlayTime;
		}
		
		public String getMovieName() {
			return movieName;
		}
		
		public void setMovieName(String movieName) {
			this.movieName = movieName;
		}
	}
	
	/**
	 * 点击事件
	 *
	 */
	public interface OnClickListener {
		/** 取消*/
		void cancel();
		/** 确定*/
		void enter();
	}
	
}
