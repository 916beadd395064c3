package com.dorvetec.txh.custom.wheel;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private T items[];

	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);

		this.items = items;
	}
	
	/**
	 * Contructor
	 * @param context the current context
	 */
	public ArrayWheelAdapter(Context context) {
		// items stays null until resetArray is called; until then the count is 0 and all item text
		// is null.
		super(context);
	}

	public void resetArray(T items[])
	{
		this.items = items;
	}
	
	@Override
    public CharSequence getItemText(int index) {
        // A null array or an out-of-range index gives null instead of throwing.
        if (items != null && index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items are returned as they are, so any spans are kept.
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

	@Override
	public int getItemsCount() {
		return items != null ? items.length : 0;
	}
}
