/*
 * Extends the single-layout adapter to rows of several types. Subclasses map each item to an int
 * type with getViewType. addItemType registers, per type, a layout id and an ItemProvider built by
 * reflection with this adapter as its only argument. The base adapter then calls
 * getDefItemViewType for a row's type, getLayoutResId for the layout to inflate and convert, which
 * hands the row to that type's provider. Every type getViewType can return must be registered
 * before rows are created.
 */
package com.jd.healthy.smartmedical.base.ui.recyclerview.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder;
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.ItemProvider;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Rows of several types: each type registered with addItemType has its own layout and an
 * ItemProvider (created with this adapter) that binds it.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseMultiItemQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<ItemProvider> providers = new SparseArray<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        // Layout 0 is passed because getLayoutResId is overridden to look layouts up by type.
        super(recyclerView, 0, data);
    }

    public abstract int getViewType(T data);

    public abstract String getItemKey(T data);

    public void addItemType(int type, @LayoutRes int layoutResId, Class<? extends ItemProvider> providerClass) {
        layouts.put(type, layoutResId);
        for (Constructor<?> constructor : providerClass.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            // Only public constructors are searched, and the first one with a single parameter
            // this adapter is an instance of is used, such as one declared
            // ItemProvider(RecyclerView.Adapter<?>).
            if (params.length == 1 && params[0].isInstance(this)) {
                try {
                    // Registering a type again replaces both its layout and its provider.
                    providers.put(type, (ItemProvider) constructor.newInstance(this));
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot create " + providerClass.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException(providerClass.getName() + " has no constructor taking the adapter");
    }

    @Override
    protected int getDefItemViewType(int dataPosition) {
        return getViewType(getData().get(dataPosition));
    }

    @Override
    protected int getLayoutResId(int viewType) {
        // An unregistered type yields 0, SparseIntArray's default.
        return layouts.get(viewType);
    }

    @Override
    protected void convert(VH helper, T item, int position, boolean isScrolling) {
        // The type is worked out again from the item, and it must have a provider, since the
        // lookup gives null for an unregistered type.
        providers.get(getViewType(item)).convert(helper, item, position, isScrolling);
    }
}
