package cn.belrafen.cinema.pumpkinplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.welrafen.vd.WarningInterface;
import cn.belrafen.cinema.pumpkinplayer.entity.CopyrightTipMessage;

public abstract class BaseCopyrightTipView extends RelativeLayout implements WarningInterface {

	private CopyrightTipMessage currentMessage;

	public BaseCopyrightTipView(Context context) {
		super(context);
	}

	public BaseCopyrightTipView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaseCopyrightTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Null until update is first called.
	 */
	public CopyrightTipMessage getCurrentMessage() {
		return currentMessage;
	}

	/** 是否展示了版权提示语*/
	@Override
	public boolean isShowing() {
		// INVISIBLE still counts as showing. Only GONE counts as hidden.
		return getVisibility()!=GONE;
	}
	
	/** 更新信息*/
	public void update(CopyrightTipMessage message){
		// This only stores the message. Subclasses that override update must call super so that
		// getCurrentMessage stays current.
		currentMessage = message;
	}
}
