/*
 * Checks ReusePagerAdapter's holder pooling with a six-page adapter whose view type is position %
 * 2. The Adapter subclass logs each created holder and each bind as "position/viewType". The test
 * instantiates and destroys pages in a fixed order and checks that a new holder is created only
 * when no pooled holder of the requested type exists.
 */
package com.owen.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of two view types (even and odd positions): a destroyed page's holder is reused only for
 * its own type.
 */
@RunWith(RobolectricTestRunner.class)
public class ReusePagerAdapterTest {

    static class Holder extends ReusePagerAdapter.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    static class Adapter extends ReusePagerAdapter<Holder> {
        /**
         * The size of this creation log shows how many holders were built rather than reused.
         */
        final List<Holder> created = new ArrayList<>();
        /**
         * The bind log, read in order at the end of the test.
         */
        final List<String> bound = new ArrayList<>();

        @Override
        public Holder createViewHolder(ViewGroup container, int viewType) {
            Holder holder = new Holder(new View(container.getContext()));
            created.add(holder);
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Even positions are type 0 and odd positions are type 1.
            return position % 2;
        }

        @Override
        public void bindViewHolder(Holder holder, int position) {
            bound.add(position + "/" + holder.viewType);
        }

        @Override
        public int getItemCount() {
            return 6;
        }
    }

    @Test
    public void recyclesHoldersPerViewType() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        Adapter adapter = new Adapter();
        // The returned object is the holder's view, which is also added to the container.
        View page0 = (View) adapter.instantiateItem(container, 0);
        View page1 = (View) adapter.instantiateItem(container, 1);
        Holder even = adapter.created.get(0);
        Holder odd = adapter.created.get(1);
        assertTrue(adapter.isViewFromObject(page0, page0));
        assertEquals(2, container.getChildCount());

        // Destroying a page detaches its view and resets the holder's position and type to the
        // sentinels while it waits in the pool.
        adapter.destroyItem(container, 0, page0);
        assertEquals(1, container.getChildCount());
        assertEquals(ReusePagerAdapter.NO_POSITION, even.position);
        assertEquals(ReusePagerAdapter.NO_VIEW_TYPE, even.viewType);

        // An odd page finds no pooled holder of its type; an even one takes the pooled holder.
        View page3 = (View) adapter.instantiateItem(container, 3);
        assertEquals(3, adapter.created.size());
        View page2 = (View) adapter.instantiateItem(container, 2);
        // Position 2 is type 0, so it takes the pooled holder: the same view comes back, rebound
        // to position 2, type 0.
        assertSame(page0, page2);
        assertEquals(3, adapter.created.size());
        assertEquals(2, even.position);
        assertEquals(0, even.viewType);

        adapter.destroyItem(container, 1, page1);
        adapter.destroyItem(container, 3, page3);
        // Both odd holders are now pooled and either may be reused, hence the loose check; either
        // way, no new holder is created.
        View page5 = (View) adapter.instantiateItem(container, 5);
        assertNotSame(page0, page5);
        assertTrue(page5 == page1 || page5 == page3);
        assertEquals(3, adapter.created.size());
        // The holder is stored as its view's tag under holder_id.
        assertSame(odd, page1.getTag(com.owen.base.R.id.holder_id));
        // Trace: 0 and 1 are created, 3 is created, 2 reuses the even holder and 5 reuses an odd
        // one, so every instantiate binds whether the holder is new or reused.
        assertEquals("[0/0, 1/1, 3/1, 2/0, 5/1]", adapter.bound.toString());
        // Pages 2 and 5 remain attached.
        assertEquals(2, container.getChildCount());
    }
}
