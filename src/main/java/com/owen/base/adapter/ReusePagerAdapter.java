/*
 * Pools page holders by view type so a ViewPager can reuse page views instead of creating new
 * ones. instantiateItem takes a pooled holder for the page's type or creates one and tags its
 * itemView with it, then sets position and type, binds it and adds the view. destroyItem removes
 * the view, reads the holder back from that tag, clears its type and position and pools it. The
 * returned itemView is the page's key object, which isViewFromObject compares by identity.
 */
package com.owen.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.owen.base.R;

import java.util.LinkedList;

/**
 * 重用的ViewPager适配器，此适配器具有重用每一Page的功能。
 * <p>要继承此适配器，需要提供一个类型继承{@link ViewHolder}的ViewHolder。
 */
public abstract class ReusePagerAdapter<VH extends ReusePagerAdapter.ViewHolder> extends PagerAdapter {

    /**
     * ViewHolder的类型为 -1
     */
    public static final int NO_VIEW_TYPE = -1;

    /**
     * 对于ViewHolder而言，其所在的位置是无效的
     */
    public static final int NO_POSITION = -1;

    /**
     * Holder pools keyed by view type; a type's list is created the first time a page of that type
     * is destroyed and is kept even when it runs empty.
     */
    private SparseArray<LinkedList<VH>> holderPools = new SparseArray<>(1);

    public static abstract class ViewHolder {
        /**
         * page view
         */
        public View itemView;
        /**
         * view所属的类型
         */
        public int viewType = NO_VIEW_TYPE;
        /**
         * view所展示的数据所在的位置
         */
        public int position = NO_POSITION;

        /**
         * @param itemView page view，必须不为"null"
         */
        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * 创建实现了{@link ViewHolder}的viewHolder
     *
     * @return 包装了page view的viewHolder，不可返回"null"
     */
    public abstract VH createViewHolder(ViewGroup container, int viewType);

    /**
     * 获取page view的类型
     *
     * @return ViewHolder的类型值，不能为 {@link #NO_VIEW_TYPE}
     */
    public int getItemViewType(int position) {
        // Returning 0 for every position puts all pages into one shared pool.
        return 0;
    }

    /**
     * 将ViewHolder与数据绑定
     */
    public abstract void bindViewHolder(VH holder, int position);


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        @SuppressWarnings("unchecked")
        VH holder = (VH) view.getTag(R.id.holder_id);
        // The type is saved before the reset because it selects the pool the holder goes into.
        int viewType = holder.viewType;
        holder.viewType = NO_VIEW_TYPE;
        holder.position = NO_POSITION;
        LinkedList<VH> viewHolders = holderPools.get(viewType);
        if (viewHolders == null) {
            viewHolders = new LinkedList<>();
            holderPools.append(viewType, viewHolders);
        }
        // holder进入对象池
        viewHolders.push(holder);
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    /**
     * 实际的数据项数
     *
     * @return 数据项数
     */
    public abstract int getItemCount();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        LinkedList<VH> holderPool = holderPools.get(viewType);
        VH holder;
        // push adds at the head and pollLast takes from the tail, so the holder pooled earliest is
        // reused first; e.g. pages 0 and 1 destroyed in that order give page 0's holder to the
        // next page of that type, rebound to its new position.
        if (holderPool == null || holderPool.size() == 0) {
            holder = createViewHolder(container, viewType);
            holder.itemView.setTag(R.id.holder_id, holder);
        } else {
            // 取出对象池中可用的holder
            holder = holderPool.pollLast();
        }
        holder.position = position;
        holder.viewType = viewType;
        bindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
