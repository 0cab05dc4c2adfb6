/*
 * Turns a vertical layout into a tab-like selector. Each child view added from outside, such as
 * from XML, is moved into an inner horizontal RadioGroup, and a red 3-pixel bar slides under the
 * checked button. onLayout does the move and checks the first moved button. Checking a button runs
 * the inner listener, which sizes the bar on the next pre-draw, animates it from lastLeft to the
 * button's left edge, and then calls the optional OnCheckedChangeListener. checkAt selects a
 * button by its index in the RadioGroup.
 */
package com.belvodex.hmp_001.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class UnderlineRadioGroup extends LinearLayout {

    private Context context;
    private RadioGroup radioGroup;
    private ImageView scorllImage;
    private OnCheckedChangeListener onCheckedChangeListener;
    private LinearLayout scorllImageLayout;
    
    /**默认动画时间**/
    private int animationTime = 150;
    /**
     * Left edge in pixels of the last checked button, where the next slide starts. It starts at 0,
     * so the first slide begins at the group's left edge.
     */
    int lastLeft = 0;
    
    public UnderlineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UnderlineRadioGroup(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    void init() {
    	
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(HORIZONTAL);
        radioGroup.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        	
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
            	
                final RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // The underline's width is set just before the next draw from the checked button's
                // measured width, so it follows buttons of different sizes.
                ViewTreeObserver vto = rb.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                	
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so it runs once per check, not before every
                        // later frame.
                        rb.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The height of 3 matches the 3-pixel container built in init.
                        scorllImage.setLayoutParams(new LayoutParams(rb.getMeasuredWidth(), 3));
                        return true;
                    }
                });
                // Only x moves. For example, if the checked button changes from one at left 0 to
                // one at left 120, the bar slides 120 pixels to the right.
                Animation animation = new TranslateAnimation(lastLeft, rb.getLeft(), 0, 0);
				// This is updated at once, so the next slide starts from this button's position
				// even if this slide has not finished.
				lastLeft = rb.getLeft();
				// Fill-after keeps the bar drawn at the end position, because the animation moves
				// only the drawing and not the view's layout.
				animation.setFillAfter(true);
				animation.setDuration(animationTime);
				scorllImage.startAnimation(animation);
				
				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChanged(group, checkedId);
				}
            }
        });
        // The bar sits inside its own full-width container, so the bar's width can follow the
        // checked button.
        scorllImage = new ImageView(context);
        scorllImage.setBackgroundColor(Color.RED);
        scorllImageLayout = new LinearLayout(context);
        scorllImageLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,3));
        scorllImageLayout.addView(scorllImage);
        setOrientation(VERTICAL);
        // The RadioGroup is child 0 and the bar container is child 1, and onLayout stacks them in
        // that order.
        addView(radioGroup);
        addView(scorllImageLayout);
    }
    
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		
		/**获取子view个数**/
		int childCount = getChildCount();
		List<View> childViewList = new ArrayList<View>();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// The two built-in children are matched by hashCode and skipped, so only views added
			// from outside are collected.
			if(childView.hashCode() != radioGroup.hashCode() && childView.hashCode() != scorllImageLayout.hashCode()){
				childViewList.add(childView);
			}
		}
		// After the first pass has moved the outside views, only the two built-in children remain,
		// so later layout passes skip this loop. Views are cast to RadioButton, so outside
		// children must be RadioButtons.
		for (int i = 0; i < childViewList.size(); i++) {
			RadioButton view =(RadioButton) childViewList.get(i);
			removeView(view);//移除
			radioGroup.addView(view, setChildParams((LinearLayout.LayoutParams) view.getLayoutParams()));//重新把button添加进RadioGroup
			// Checking the first moved button fires the inner listener, which positions the bar
			// and notifies any OnCheckedChangeListener.
			if(i == 0){
				view.setChecked(true);
			}
		}
		// The RadioGroup is laid out at the top with its measured size, and the bar container is
		// laid out directly beneath it.
		radioGroup.layout(0, 0, radioGroup.getMeasuredWidth(), radioGroup.getMeasuredHeight());
		scorllImageLayout.layout(0, radioGroup.getMeasuredHeight(), scorllImageLayout.getMeasuredWidth(), radioGroup.getMeasuredHeight() + scorllImageLayout.getMeasuredHeight());
	}
	
	/**
	 * Copies only width, height and weight into RadioGroup params, so margins and gravity from the
	 * original params are lost.
	 */
	private final LayoutParams setChildParams(LinearLayout.LayoutParams ll){
		return new RadioGroup.LayoutParams(ll.width, ll.height, ll.weight);
	}
	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(RadioGroup group, int checkedId);
	}
	
	/**
	 * 选择第几个项
	 * @param index 第几个
	 */
	public void checkAt(int index) {
		((RadioButton)radioGroup.getChildAt(index)).setChecked(true);
	}
	
	/**
	 * Duration in milliseconds, default 150. It applies only to slides started after this call.
	 */
	public void setAnimationTime(int animationTime) {
		this.animationTime = animationTime;
	}
}
