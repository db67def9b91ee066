package cn.belrafen.cinema.pumpkinplayer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welrafen.entity.BaseTipMessage;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.pumpkinplayer.entity.CopyrightTipMessage;

/**
 * 版权提示语的View，以页面的形式展示
 *
 */
public class CopyrightTipLayout extends BaseCopyrightTipView {

	private RelativeLayout rootView;
	private RelativeLayout cancelOrBackLayout;
	private TextView subLeftText;
	private TextView subRightText;
	private Button goOnPlayButton;
	private LayoutInflater inflater;

	public CopyrightTipLayout(Context context) {
		super(context);
		initViews(context);
	}
	
	public CopyrightTipLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	public CopyrightTipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	/** 初始化view*/
	private void initViews(Context context){
		inflater = LayoutInflater.from(context);
		// With this view as root, the layout is attached to it and inflate returns this view, so
		// the child lookups below search this view.
		rootView = (RelativeLayout) inflater.inflate(R.layout.layout_player_copyright_tip, this);
		cancelOrBackLayout = (RelativeLayout) this.findViewById(R.id.layout_back);
		subLeftText = (TextView) this.findViewById(R.id.tip_message_sub_left);
		subRightText = (TextView) this.findViewById(R.id.tip_message_sub_right);
		goOnPlayButton = (Button) this.findViewById(R.id.btn_continureplay);
	}
	
	/** 构建左侧的提示文字*/
	private SpannableString buildSubLeftText(String seedNum){
		// Returns null for an empty count, which leaves the line blank.
		if(!TextUtils.isEmpty(seedNum)){
			String str = getResources().getString(R.string.pumpkin_dot_vod_tip_sub_left);
			String content = str + seedNum;
			ColorStateList colorStateList = ColorStateList.valueOf(0xfff42c2c);
			SpannableString spn = new SpannableString(content);
			// For example, str "A" and seedNum "30" give "A30", with the colour span over indexes
			// 1 to 3.
			spn.setSpan(new TextAppearanceSpan(null, 0, 0,colorStateList , null), str.length(), str.length()+seedNum.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spn;
		}
		return null;
	}
	
	/** 构建右侧将扣除的南瓜子数*/
	private SpannableString buildSubRightText(String reduceNum){
		if(!TextUtils.isEmpty(reduceNum)){
			String str2 = getResources().getString(R.string.pumpkin_dot_vod_tip_sub_right);
			String str3 = getResources().getString(R.string.pumpkin_seed);
			String content = str2+""+reduceNum+""+str3;
			ColorStateList colorStateList = ColorStateList.valueOf(0xfff42c2c);
			SpannableString spn = new SpannableString(content);
			// This span runs from the number to the end of the text, colouring both the count and
			// the trailing word: str2 "B", reduceNum "5" and str3 "C" give "B5C", with the span
			// over indexes 1 to 3.
			spn.setSpan(new TextAppearanceSpan(null, 0, 0,colorStateList , null), str2.length(), str2.length()+reduceNum.length()+str3.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spn;
		}
		return null;
	}
	
	@Override
	public View getCancelOrBackView() {
		return cancelOrBackLayout;
	}
	
	@Override
	public View getGoOnPlayView() {
		return goOnPlayButton;
	}
	
	@Override
	public void hide() {
		subLeftText.setText("");
		subRightText.setText("");
		setVisibility(GONE);
	}

	@Override
	public void show(BaseTipMessage msg) {
		update((CopyrightTipMessage) msg);
		setVisibility(VISIBLE);
	}

	@Override
	public void update(CopyrightTipMessage msg) {
		super.update(msg);
		// Playable: the left line shows the seeds owned and the right line shows the seeds to be
		// deducted. Not playable: a fixed text goes on the left and the right line is hidden. The
		// button text comes from the message in both cases.
		if(msg.canPlay()){
			subLeftText.setText(buildSubLeftText(String.valueOf(msg.getPumpkinCount())));
			// The right line is shown again here because an earlier non-playable update may have
			// hidden it.
			subRightText.setVisibility(VISIBLE);
			subRightText.setText(buildSubRightText(String.valueOf(msg.getPumpkinNeedCount())));
		}else{
			subLeftText.setText(getContext().getResources().getString(R.string.can_not_play_by_pumpkin_seed_count));
			subRightText.setVisibility(GONE);
		}
		goOnPlayButton.setText(msg.getBtnText());
	}
	
	/**
	 * Returns false until a message has been set by update or show.
	 */
	public boolean canPlay() {
		return getCurrentMessage()!=null && getCurrentMessage().canPlay();
	}
	
}
