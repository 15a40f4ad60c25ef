/*
 * Concrete BannerCoursesBinding: the public constructor has ViewDataBinding.mapBindings collect
 * views into an array by slot, and the private constructor casts each slot into the base-class
 * fields. With no variables, executeBindings only clears mDirtyFlags, and hasPendingBindings
 * reports true from invalidateAll until that pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.cyvarix.gtd.R;

public class BannerBindingImpl extends BannerCoursesBinding {
	
	/**
	 * Maps each view id to its slot in the bindings array; slot 0 holds the root, so the ids start
	 * at 1.
	 */
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	
	private long mDirtyFlags = -1L;
	
	static {
		viewIdMap.put(R.id.banner, 1);
		viewIdMap.put(R.id.banner_course_text, 2);
		viewIdMap.put(R.id.btn_more, 3);
		viewIdMap.put(R.id.btn_later, 4);
		viewIdMap.put(R.id.btn_close, 5);
	}
	
	public BannerBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Size 6 covers the root at slot 0 plus the five mapped ids at slots 1 to 5.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
	}
	
	public void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 1L;
		}
		requestRebind();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.mDirtyFlags = 0L;
		} 
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return (this.mDirtyFlags != 0L);
		} 
	}
	
	private BannerBindingImpl(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// Slots 5, 4 and 3 (btn_close, btn_later, btn_more) fill closeButton, laterButton and
		// moreButton, following BannerCoursesBinding's parameter order.
		super(bindingComponent, root, 0,
				(MaterialCardView)bindings[1],
				
				(TextView)bindings[2],
				
				(TextView)bindings[5],
				
				(TextView)bindings[4],
				
				(TextView)bindings[3],
				
				(LinearLayout)bindings[0]);
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
