/*
 * Android EditText that serves as the native text input for game-drawn fields; draw is empty, so
 * it paints nothing. onTouchEvent only keeps a copy of each touch. Later, show(Editable) runs on
 * the view's handler: it sets the input type, length, IME action, hint and text from the Editable,
 * takes focus, and replays the saved touch through EditText's own handling. Every text change is
 * pushed back through editable.commit, and the Next action steps along the Editable chain via
 * next(false).
 */
package com.evdevel.libgdx.android.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

public class EditInterface extends EditText implements KeyBoardInterface{
	/**
	 * Bound to the thread that constructs the view; the setters post through it so that view
	 * changes run on that thread even when called from elsewhere.
	 */
	private Handler handler = new Handler();
	private Editable editable;
	/**
	 * Copy of the last touch, kept so show(Editable) can replay it; show does nothing until a
	 * touch has been seen.
	 */
	private MotionEvent event;
	private InputFilter[] filters;
	public EditInterface(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
		setSingleLine(true);
		// Kept in a field so that showNext can replace element 0 with the field's maximum length;
		// it starts at Integer.MAX_VALUE.
		filters = new InputFilter[]{ new InputFilter.LengthFilter(Integer.MAX_VALUE) };
		setFilters(filters);
		
		info = new Info();
	}

	@Override
	public void setValue(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setText(text);
			}
		});
	}

	@Override
	public void setHit(final String hit) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setHint(hit);
			}
		});
	}

	@Override
	public String getValue() { 
		return getText().toString();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		  super.onTextChanged(text, start, lengthBefore, lengthAfter);
		 // Every text change, including one posted by setValue, is committed to whichever Editable
		 // is current at that moment.
		 if(editable!=null)editable.commit(getValue());
		 System.out.println(text+" "+start+" "+lengthBefore+" "+lengthAfter);
	}

	@Override
	public void setPassword(boolean password) {
		
	}

	private Info info;
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		// Copied with obtain because the framework may recycle the original event; returning false
		// leaves the touch unconsumed.
		this.event = MotionEvent.obtain(event);
		return false;
	}
	private void doEvent(MotionEvent event){
		super.onTouchEvent(event);
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		  System.out.println("dddw"+editable);
		  // Applies the IME settings chosen by showNext to each new input connection.
		  outAttrs.imeOptions = info.imeOptions;
		  outAttrs.inputType =   info.inputType;
		  outAttrs.actionId  =   info.actionId;
		  outAttrs.actionLabel =info.actionLabel;
		  return super.onCreateInputConnection(outAttrs);
	}
	@Override
	public void onEditorAction(int actionCode) {
 
		// On Next, the current field is detached before moving on; if there is no next field,
		// default handling applies.
		if((editable!=null)&&actionCode ==EditorInfo.IME_ACTION_NEXT){
			Editable next =  editable.next(false);
			editable = null; 
			if(next!=null)
				 showNext(next);
			else super.onEditorAction(actionCode);
		}else
			super.onEditorAction(actionCode);
	}

	private void showNext(Editable editable){
		String text  =  editable.getValue();
		// Fields that are not passwords use the visible-password variation.
		if(editable.isPassWord())info.inputType = InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD;
		else info.inputType = InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD; 
		filters[0] = new InputFilter.LengthFilter(editable.getMaxLength());
		setInputType(info.inputType);
		// The IME shows Next when another field follows and Done otherwise.
		if(editable.hasNext(false)){
 
			info.imeOptions = EditorInfo.IME_ACTION_NEXT;
			info.actionId  =  EditorInfo.IME_ACTION_NEXT;
			info.actionLabel ="下一步";
		}else{
  
			info.imeOptions = EditorInfo.IME_ACTION_DONE;
			info.actionId  =  EditorInfo.IME_ACTION_DONE;
			info.actionLabel ="完成";
		}
		setHit(editable.getHint()==null?"":editable.getHint());
		if(text!=null){
			setValue(text);
		}else
			setValue("");
		// Assigned before the setText posted above runs, because showNext itself runs on the UI
		// thread, so that text change commits to this new Editable.
		this.editable = editable;
	}
	
	@Override           
    public void draw(Canvas canvas){
		
	}
	@Override
	public void show(final Editable editable) {
		// Cleared at once so that no text change made before the posted showNext runs is committed
		// to the previous field.
		this.editable = null;
		 if(event!=null&&editable!=null)
			 handler.post(new Runnable() {
				@Override
				public void run() {
					
					showNext(editable);
					requestFocus();
					// Replays the saved touch after focus has been taken.
					doEvent(event);
				 
				}
			});
	}
	@Override
	public void show(boolean visible) {

		 
	}
	/**
	 * Mutable IME settings that showNext writes and onCreateInputConnection reads.
	 */
	class Info{
		public  int imeOptions;
		public  int inputType ;
		public  int actionId  ;
		public String actionLabel ;
	}
}
