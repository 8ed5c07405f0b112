/*
 * Feeds a RecyclerView whose first row is a city picker, optionally followed by one editorial row,
 * and then grid rows that each show one or two collections. The constructor and resetCollections
 * first choose a row pattern from the collection count with setPatterns, then cut the flat list
 * into row-sized chunks with getArrayListPattern; that order is required because the chunking
 * reads the chosen counts. Item types, item count, binding and grid clicks all subtract
 * getSizeCorrection to turn an adapter position into a chunk index, so setUpEditorial, which
 * raises that correction from 1 to 2, shifts every grid row. Every method other than the
 * constructors first asks HanselCrashReporter for a patch and runs it instead of its own body when
 * one exists.
 */
package com.quanetia.android.local.common.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.widgets.HeaderAdapter;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.EditorialPagerAdapter;
import com.quanetia.android.local.common.CollectionClickedModel;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.listener.OnLocalRecycleViewClickListener;
import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.srp.LclCollectionsApiModel;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import com.quanetia.android.local.common.model.srp.LclEditorialResponseModel;
import com.quanetia.android.local.common.model.srp.LclTrendingCollection;
import com.quanetia.android.local.common.model.srp.LclTrendingListing;
import com.quanetia.android.local.common.model.srp.LclTrendingModelObject;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.views.AutoScrollViewPager;
import com.quanetia.android.local.common.views.CityPickerView;
import com.quanetia.android.local.common.views.CityPickerViewHolder;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * RecyclerView adapter that shows a city picker, an optional editorial row and
 * the collections laid out in a repeating grid pattern.
 **/

@HanselInclude
public class CollectionsGridRecyclerAdapter extends HeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Row type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the first three are grid rows, the last two are header rows.
     */
    private final int VIEW_TYPE_TWO_SQUARE = 1;
    private final int VIEW_TYPE_ONE_RECTANGLE = 2;
    private final int VIEW_TYPE_TWO_VERTICAL_RECTANGLES = 3;
    private final int VIEW_TYPE_EDITORIAL = 4;
    private final int VIEW_TYPE_CITY_PICKER = 5;

    /**
     * How many collections each grid row type takes from the list; getArrayListPattern reads these
     * through viewCountPattern to size each chunk.
     */
    private final int VIEW_TWO_SQUARE_COUNT = 2;
    private final int VIEW_ONE_RECTANGLE_COUNT = 1;
    private final int VIEW_TWO_VERTICAL_RECTANGLE_COUNT = 2;
    /**
     * These two point at one of the paired pattern arrays below. They stay null until setPatterns
     * runs, which happens only when a non-null list reaches the constructor or resetCollections.
     */
    private int[] viewCountPattern;
    private int[] itemViewPattern;
    private Activity context;
    /**
     * Chunked collections: chunk k backs the grid row at adapter position k + getSizeCorrection(),
     * and its size matches the count of that row's type.
     */
    private ArrayList<ArrayList<LclCollection>> collections;
    private StringBuilder collectionCountBuilder = new StringBuilder();
    private LayoutInflater layoutInflater;
    private OnLocalRecycleViewClickListener collectionsAdapterListener;

    /**
     * Set only by setUpEditorial and never cleared here, so once an editorial is set up the
     * editorial row stays for the adapter's lifetime.
     */
    private boolean hasEditorial = false;
    private boolean hasTrendingLayout = false;
    private boolean hasSingletrendingLayout = false;
    /**
     * Data read by drawEditorial; if setUpEditorial was given null, the editorial row still exists
     * but drawEditorial hides all of its parts.
     */
    LclEditorialResponseModel lclEditorialResponseModel;

    /**
     * Both patterns take six collections per cycle of four rows: 2+1+2+1 here and 1+2+1+2 in the
     * second pair. Pattern 1 ends a row after 2, 3, 5, 6, 8… items, which covers every count of
     * the form 3k or 3k+2.
     */
    private final int[] itemViewPattern1 = {VIEW_TYPE_TWO_SQUARE, VIEW_TYPE_ONE_RECTANGLE, VIEW_TYPE_TWO_VERTICAL_RECTANGLES, VIEW_TYPE_ONE_RECTANGLE};
    private final int[] viewCountPattern1 = {VIEW_TWO_SQUARE_COUNT, VIEW_ONE_RECTANGLE_COUNT, VIEW_TWO_VERTICAL_RECTANGLE_COUNT, VIEW_ONE_RECTANGLE_COUNT};
    /**
     * Pattern 2 ends a row after 1, 3, 4, 6, 7… items, covering every count of the form 3k or
     * 3k+1. setPatterns therefore picks the pattern whose row ends land exactly on the list size.
     */
    private final int[] itemViewPattern2 = {VIEW_TYPE_ONE_RECTANGLE, VIEW_TYPE_TWO_SQUARE, VIEW_TYPE_ONE_RECTANGLE, VIEW_TYPE_TWO_VERTICAL_RECTANGLES};
    private final int[] viewCountPattern2 = {VIEW_ONE_RECTANGLE_COUNT, VIEW_TWO_SQUARE_COUNT, VIEW_ONE_RECTANGLE_COUNT, VIEW_TWO_VERTICAL_RECTANGLE_COUNT};
    /**
     * Holds the most recently created city picker holder so changeFavIcon can update its wishlist
     * image after creation.
     */
    CityPickerViewHolder cityPickerViewHolder;
    private Product product;
    /**
     * Taken in the constructor and used as the start of the TTD "time spent" value logged when a
     * trending card is tapped.
     */
    long screenStartTime;
    /**
     * Position 0 is always the city picker. A negative index can only be position 1 when an
     * editorial exists, and every later position indexes the pattern cyclically. For example, with
     * an editorial (correction 2) and pattern 2, position 5 gives index 3 and type
     * TWO_VERTICAL_RECTANGLES.
     */
    @Override
    public int getItemViewType(int position) {
        // When a patch is registered for this signature (Integer.TYPE is primitive int), the
        // patch's result, converted to int, is returned as the view type.
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "getItemViewType", Integer.TYPE);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint()));
        }
        if (position == 0)
            return VIEW_TYPE_CITY_PICKER;

        int index = position - getSizeCorrection();

        if (index < 0)
            return VIEW_TYPE_EDITORIAL;

        // The same modulo over the same pattern length is used when chunking, so the type chosen
        // here always matches the size of the chunk bound at this position.
        int pattern_position = (index) % itemViewPattern.length;
        return itemViewPattern[pattern_position];
    }

    /**
     * Header rows plus one row per chunk. For example, 7 collections use pattern 2 and form chunks
     * of 1, 2, 1, 2 and 1 items (5 rows); with an editorial the count is 5 + 2 = 7. With no
     * collections, only the header rows are counted.
     */
    @Override
    public int getItemCount() {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "getItemCount", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        int size = getSizeCorrection();
        return (collections == null) ? size : collections.size() + size;
    }

    /**
     * A null list leaves both patterns and the chunk list unset, so only header rows are counted
     * until resetCollections supplies data. The activity is kept both as a context and, in click
     * paths, as a NewBaseActivity.
     */
    public CollectionsGridRecyclerAdapter(Activity context, ArrayList<LclCollection> collections, Product product) {
        if (collections != null) {
            // Must run before getArrayListPattern, because chunking reads the viewCountPattern
            // chosen here.
            setPatterns(collections.size());
            this.collections = getArrayListPattern(collections);
        }
        this.context = context;
        this.product = product;
        this.layoutInflater = LayoutInflater.from(context);
        screenStartTime = System.currentTimeMillis();

    }

    /**
     * The three grid types share CollectionsGridHolder and differ only in their layout; the holder
     * uses the passed type to choose how to find its views. Any unknown type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "onCreateViewHolder", ViewGroup.class, Integer.TYPE);
        if (patch != null) {
            return (RecyclerView.ViewHolder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{parent, new Integer(viewType)}).toPatchJoinPoint());
        }

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TWO_SQUARE:
                holder = new CollectionsGridHolder(layoutInflater.inflate(
                        R.layout.lcl_cmn_grid_two_square_item, parent, false), viewType);
                break;
            case VIEW_TYPE_ONE_RECTANGLE:
                holder = new CollectionsGridHolder(layoutInflater.inflate(
                        R.layout.lcl_cmn_grid_one_rectangle_item, parent, false), viewType);
                break;
            case VIEW_TYPE_TWO_VERTICAL_RECTANGLES:
                holder = new CollectionsGridHolder(layoutInflater.inflate(
                        R.layout.lcl_cmn_grid_two_rectangle_item, parent, false), viewType);
                break;
            case VIEW_TYPE_EDITORIAL:
                holder = new EditorialViewHolder(
                        layoutInflater.inflate(R.layout.lcl_cmn_editorial_layout, parent, false));
                break;

            // The picker is built in code and given the listener held at this moment, so
            // setCollectionsAdapterListener must be called before this row is created for the
            // picker to receive clicks.
            case VIEW_TYPE_CITY_PICKER:
                CityPickerView cityPickerView = new CityPickerView(context);
                cityPickerView.setOnItemClickListener(collectionsAdapterListener);
                // Overwrites the stored holder each time a picker row is created, so changeFavIcon
                // always targets the latest one.
                cityPickerViewHolder = new CityPickerViewHolder(cityPickerView);
                holder = cityPickerViewHolder;


                break;
        }

        return holder;
    }

    /**
     * For header rows newPosition is 0 or negative, but only grid rows use it as a chunk index.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "onBindViewHolder", RecyclerView.ViewHolder.class, Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{holder, new Integer(position)}).toPatchJoinPoint());
        } else {

            int newPosition = position - getSizeCorrection();
            // The holder's own type is used rather than recomputing it from the position, so the
            // cast in each case matches the holder built in onCreateViewHolder.
            switch (holder.getItemViewType()) {
                case VIEW_TYPE_TWO_SQUARE:
                case VIEW_TYPE_TWO_VERTICAL_RECTANGLES:
                    CollectionsGridHolder twoholder = (CollectionsGridHolder) holder;
                    // Every chunk holds at least one item, because getArrayListPattern only starts
                    // a chunk while items remain, so index 0 is always present.
                    loadInToView(collections.get(newPosition).get(0),
                            twoholder.doubleTitle1,
                            twoholder.doubleSubTitle1,
                            twoholder.doubleImage1,
                            twoholder.doubleLowResImage1,
                            twoholder.doubleImage1Parent);
                    // The second slot is shown or hidden on every bind because holders are
                    // recycled: a holder that hid its second half for a one-item chunk must show
                    // it again for a two-item chunk. With the pattern choice in setPatterns, every
                    // chunk is full, but the check still guards short chunks.
                    if (collections.get(newPosition).size() >= 2) {
                        unHideViews(twoholder.secondParent, twoholder.seperationPad);
                        loadInToView(collections.get(newPosition).get(1),
                                twoholder.doubleTitle2,
                                twoholder.doubleSubTitle2,
                                twoholder.doubleImage2,
                                twoholder.doubleLowResImage2,
                                twoholder.doubleImage2Parent);
                    } else
                        hideViews(twoholder.secondParent, twoholder.seperationPad);
                    break;
                case VIEW_TYPE_ONE_RECTANGLE:
                    // One-rectangle holders found their single* views by id at creation; the
                    // double* fields stay null for this type.
                    CollectionsGridHolder holder1 = (CollectionsGridHolder) holder;
                    loadInToView(collections.get(newPosition).get(0),
                            holder1.singleTitle,
                            holder1.singleSubTitle,
                            holder1.singleImage,
                            holder1.singleLowResImage,
                            holder1.singleImageParent);

                    break;
                case VIEW_TYPE_EDITORIAL:
                    EditorialViewHolder editorialViewHolder = (EditorialViewHolder) holder;
                    // The flag makes the pager and trending strips build only once per holder;
                    // rebinding the same holder keeps what was drawn, while a newly created holder
                    // starts unset and draws again.
                    if (!editorialViewHolder.editorialDrawn)
                        drawEditorial(editorialViewHolder);
                    editorialViewHolder.editorialDrawn = true;
                    break;

                case VIEW_TYPE_CITY_PICKER:
                    // The picker is bound only when a city is stored, so without one it keeps
                    // whatever state it was created with.
                    if (LclPrefManager.instance().getCity() != null) {
                        if (holder instanceof CityPickerViewHolder) {
                            ((CityPickerViewHolder) holder).bind();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The list must not be null, since its size is read first. The new size can switch the
     * pattern, which changes the type of every grid row.
     */
    public void resetCollections(ArrayList<LclCollection> collections) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "resetCollections", ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{collections})
                    .toPatchJoinPoint());
        } else {
            setPatterns(collections.size());
            this.collections = getArrayListPattern(collections);
            // A full refresh is needed because both the row count and the row types may have
            // changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Loads a collection's name, count text, images and overlay into the given views.
     */
    private void loadInToView(LclCollection collection, TextView title, TextView subTitle, ImageView image, ImageView lowREsImage, FrameLayout imageParent) {

        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "loadInToView", LclCollection.class, TextView.class, TextView.class, ImageView.class, ImageView.class, FrameLayout.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{collection, title, subTitle, image, lowREsImage, imageParent})
                    .toPatchJoinPoint());
        } else {
            try {
                Glide.with(image.getContext()).clear(image);
                Glide.with(lowREsImage.getContext()).clear(lowREsImage);

                image.setImageDrawable(null);
                lowREsImage.setImageDrawable(null);

                title.setText(collection.getName());
                subTitle.setText(collection.getCountText());


                // With no URL, both images stay empty after the clear above, but titles and the
                // overlay are still set.
                if (collection.getImageUrl() != null) {
                    // The tiny preview in the low-res view is loaded only when PreferencesManager
                    // does not report image optimisation; the full image is always requested.
                    if (!PreferencesManager.instance().isImageToOptimize()) {
                        LclCmnUtils.loadTinyImageUsingUrl(context, collection.getImageUrl(), true, lowREsImage);
                    }
                    LclCmnUtils.loadImageUsingUrl(context, collection.getImageUrl(), false, image);
                }
                // The overlay tints the image container's foreground. It is black unless the
                // collection supplies its own colour string.
                ColorDrawable mImageViewOverlayColorDrawable;
                if (collection.getImageOverLay() == null) {

                    mImageViewOverlayColorDrawable = new ColorDrawable(Color.parseColor("#000000"));
                } else {

                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, which jumps to the catch below with the foreground left unchanged.
                    mImageViewOverlayColorDrawable = new ColorDrawable(Color.parseColor(collection.getImageOverLay()));
                }
                mImageViewOverlayColorDrawable.setAlpha(77); // 77 = about 30% opacity
                imageParent.setForeground(mImageViewOverlayColorDrawable);


            } catch (Exception e) {
                // Any failure, such as a bad overlay colour, is passed to handleException and
                // leaves the row partly filled rather than failing the bind.
                CleartripUtils.handleException(e);
            }
        }


    }


    /**
     * Size 3k+2 takes pattern 1, and sizes 3k and 3k+1 take pattern 2. Traced: 5 items give chunks
     * 2,1,2 and 7 items give 1,2,1,2,1. In both cases the last chunk is full, so no row has an
     * empty second slot.
     */
    public void setPatterns(int collections_size) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "setPatterns", Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(collections_size)}).toPatchJoinPoint());
        } else if (collections_size % 3 == 2) {
            viewCountPattern = viewCountPattern1;
            itemViewPattern = itemViewPattern1;
        } else {
            viewCountPattern = viewCountPattern2;
            itemViewPattern = itemViewPattern2;
        }
    }

    /**
     * Requires setPatterns to have run for the same list, since viewCountPattern is read. A null
     * or empty list gives an empty result rather than null.
     */
    public ArrayList<ArrayList<LclCollection>> getArrayListPattern(ArrayList<LclCollection> collections) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "getArrayListPattern", ArrayList.class);
        if (patch != null) {
            return (ArrayList<ArrayList<LclCollection>>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{collections}).toPatchJoinPoint());
        }
        ArrayList<ArrayList<LclCollection>> patternCollectionList = new ArrayList<>();
        if (collections != null) {
            Iterator<LclCollection> iterator = collections.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                // The chunk counter cycles through the pattern with the same modulo that
                // getItemViewType uses, keeping chunk k in step with row type k.
                int pattern_position = i % viewCountPattern.length;
                int pattern_count = viewCountPattern[pattern_position];
                ArrayList<LclCollection> patternList = new ArrayList<>();

                // The inner loop also stops when the list runs out, so a final chunk can be
                // shorter than its pattern count if the pattern does not fit the size.
                for (int j = 0; iterator.hasNext() && j < pattern_count; j++) {
                    patternList.add(iterator.next());
                }

                patternCollectionList.add(patternList);
                i++;
            }
        }
        return patternCollectionList;
    }


    @HanselInclude
    class CollectionsGridHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.lcgi_double_title_2)
        CTTextView doubleTitle2;
        @Bind(R.id.lcgi_double_sub_title_2)
        CTTextView doubleSubTitle2;
        @Bind(R.id.lcgi_double_image_2)
        ImageView doubleImage2;
        @Bind(R.id.lcgi_double_low_res_image_2)
        ImageView doubleLowResImage2;
        @Bind(R.id.lcgi_double_image_2_parent)
        FrameLayout doubleImage2Parent;
        @Bind(R.id.lcgi_separation_pad)
        View seperationPad;
        @Bind(R.id.lcgi_second_parent)
        View secondParent;
        @Bind(R.id.lcgi_double_title_1)
        CTTextView doubleTitle1;
        @Bind(R.id.lcgi_double_sub_title_1)
        CTTextView doubleSubTitle1;
        @Bind(R.id.lcgi_double_image_1)
        ImageView doubleImage1;
        @Bind(R.id.lcgi_double_low_res_image_1)
        ImageView doubleLowResImage1;
        @Bind(R.id.lcgi_double_image_1_parent)
        FrameLayout doubleImage1Parent;
        CTTextView singleTitle;
        CTTextView singleSubTitle;
        ImageView singleImage;
        ImageView singleLowResImage;
        FrameLayout singleImageParent;


        public CollectionsGridHolder(View itemView) {
            super(itemView);
        }

        /**
         * Chooses the lookup path from the row type. Any other type gets no views and no click
         * listener.
         */
        public CollectionsGridHolder(View itemView, int viewType) {
            this(itemView);

            switch (viewType) {
                case VIEW_TYPE_TWO_SQUARE:
                case VIEW_TYPE_TWO_VERTICAL_RECTANGLES:
                    // Binding fills all twelve @Bind fields from the two-item layout, and the two
                    // image containers become the tap targets.
                    ButterKnife.bind(this, itemView);
                    doubleImage1Parent.setOnClickListener(this);
                    doubleImage2Parent.setOnClickListener(this);
                    break;
                case VIEW_TYPE_ONE_RECTANGLE:
                    // findViewById returns null for a missing id, so the listener call below would
                    // fail if the one-rectangle layout lacked the container.
                    singleTitle = (CTTextView) itemView.findViewById(R.id.lcgi_single_title);
                    singleSubTitle = (CTTextView) itemView.findViewById(R.id.lcgi_single_sub_title);
                    singleImage = (ImageView) itemView.findViewById(R.id.lcgi_single_image);
                    singleLowResImage = (ImageView) itemView.findViewById(R.id.lcgi_single_low_res_image);
                    singleImageParent = (FrameLayout) itemView.findViewById(R.id.lcgi_single_image_parent);
                    singleImageParent.setOnClickListener(this);
                    break;
            }
        }

        /**
         * The holder's current layout position, minus the header rows, gives the chunk index. The
         * id of the tapped container then picks the first or second collection in that chunk.
         */
        @Override
        public void onClick(View v) {

            Patch patch = HanselCrashReporter.getPatch(CollectionsGridHolder.class, "onClick", View.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                        .toPatchJoinPoint());
            } else {

                // For example, with an editorial present, a tap on layout position 4 reads chunk
                // 2.
                int position = getLayoutPosition() - getSizeCorrection();
                switch (v.getId()) {
                    case R.id.lcgi_single_image_parent:
                        a(collections.get(position).get(0), position);
                        break;
                    case R.id.lcgi_double_image_1_parent:
                        a(collections.get(position).get(0), position);
                        break;
                    case R.id.lcgi_double_image_2_parent:
                        // The second-slot tap is forwarded only when the chunk exists and holds
                        // two items, matching onBindViewHolder, which hides that slot for one-item
                        // chunks.
                        if (collections.size() > position && collections.get(position).size() >= 2)
                            a(collections.get(position).get(1), position);
                        break;
                }
            }
        }

        // Forwards a collection click to the adapter listener.
        void a(LclCollection collection, int position) {

            Patch patch = HanselCrashReporter.getPatch(CollectionsGridHolder.class, "a", LclCollection.class, Integer.TYPE);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{collection, new Integer(position)}).toPatchJoinPoint());
            } else {
                // With no listener set, taps are ignored.
                if (collectionsAdapterListener != null) {
                    collectionsAdapterListener.onCollectionClicked(collection, position);
                }
            }
        }
    }


    /**
     * GONE rather than INVISIBLE, so the hidden second item and its padding take no space in the
     * row.
     */
    private void hideViews(View... view) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "hideViews", View[].class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
                    .toPatchJoinPoint());
        } else {
            for (View v : view)
                v.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses hideViews on recycled rows so a two-item chunk shows both halves.
     */
    private void unHideViews(View... view) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "unHideViews", View[].class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
                    .toPatchJoinPoint());
        } else {
            for (View v : view)
                v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also passed to each city picker at creation, so call this before the picker row is first
     * created.
     */
    public void setCollectionsAdapterListener(OnLocalRecycleViewClickListener collectionsAdapterListener) {

        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "setCollectionsAdapterListener", OnLocalRecycleViewClickListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{collectionsAdapterListener}).toPatchJoinPoint());
        } else {
            this.collectionsAdapterListener = collectionsAdapterListener;
        }
    }

    /**
     * One row for the city picker, plus one for the editorial once setUpEditorial has run. The
     * result is 1 or 2, and it is the adapter position of the first grid row.
     */
    private int getSizeCorrection() {

        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "getSizeCorrection", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        int size = 0;
        if (hasEditorial)
            size = 1;
        return size + 1;
    }

    /**
     * Switches on the editorial row, which shifts every grid row down by one. Nothing here
     * notifies the RecyclerView, so the new count and mapping show only after the adapter is next
     * refreshed, for example by resetCollections.
     */
    public void setUpEditorial(LclEditorialResponseModel lclEditorialResponseModel) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "setUpEditorial", LclEditorialResponseModel.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{lclEditorialResponseModel}).toPatchJoinPoint());
        } else {
            this.lclEditorialResponseModel = lclEditorialResponseModel;
            hasEditorial = true;
        }
    }

    /**
     * Views of the editorial row. editorialDrawn records whether drawEditorial has already filled
     * this holder.
     */
    class EditorialViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pager)
        AutoScrollViewPager mViewPager;
        @Bind(R.id.lcl_trending_collection_lyt)
        LinearLayout lcl_trending_collection_lyt;

        @Bind(R.id.lcl_trending_single_collection_lyt)
        LinearLayout lcl_trending_single_collection_lyt;
        @Bind(R.id.collections_editorial_divider)
        FrameLayout divider;
        @Bind(R.id.horizontalLinearLayout)
        LinearLayout horizontalLinearLayout;
        @Bind(R.id.horizontalLinearLayout1)
        LinearLayout horizontalLinearLayout1;
        @Bind(R.id.trendingTxt)
        CTTextView trendingTxt;
        boolean editorialDrawn = false;

        public EditorialViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            editorialDrawn = false;
        }
    }

    /**
     * Decides, from the stored response, which parts of the editorial row appear: the editorial
     * pager, the trending collections strip and the divider. The divider is hidden only when both
     * the pager and the strip are absent.
     */
    private void drawEditorial(EditorialViewHolder editorialViewHolder) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "drawEditorial", EditorialViewHolder.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{editorialViewHolder})
                    .toPatchJoinPoint());
        } else {
            ArrayList<LclEditorialModel> editorialList = new ArrayList<>();
            try {
                // Without a response, the whole row's content is hidden, leaving an empty row at
                // position 1.
                if (lclEditorialResponseModel == null) {
                    editorialViewHolder.lcl_trending_collection_lyt.setVisibility(View.GONE);
                    editorialViewHolder.lcl_trending_single_collection_lyt.setVisibility(View.GONE);
                    editorialViewHolder.mViewPager.setVisibility(View.GONE);
                    editorialViewHolder.divider.setVisibility(View.GONE);
                } else {
                    boolean isEditorialGone = false;
                    // The pager needs both editorials and a non-empty id list from the product's
                    // trending model; getTrendingModelBasedOnProduct selects that model by this
                    // adapter's product.
                    if (lclEditorialResponseModel.getEdi() != null && lclEditorialResponseModel.getEdi().size() > 0 &&
                            lclEditorialResponseModel.getTrendingModelBasedOnProduct(this.product) != null &&
                            lclEditorialResponseModel.getTrendingModelBasedOnProduct(this.product).getCp() != null &&
                            lclEditorialResponseModel.getTrendingModelBasedOnProduct(this.product).getCp().size() > 0) {
                        ArrayList<Integer> cpList = lclEditorialResponseModel.getTrendingModelBasedOnProduct(this.product).getCp();

                        // Keeps the editorials whose ids are in the cp list, in getEdi order
                        // rather than cp order. For example, editorial ids 5, 7, 9 with cp [9, 5]
                        // give [5, 9].
                        for (LclEditorialModel model : lclEditorialResponseModel.getEdi()) {
                            if (cpList.contains(model.getId()))
                                editorialList.add(model);
                        }
                        final EditorialPagerAdapter adapter = new EditorialPagerAdapter(context, editorialList,this.product);
                        editorialViewHolder.mViewPager.setAdapter(adapter);

                        // Auto-scroll and cycling are turned on only for more than one page. The
                        // interval setting is in seconds and is multiplied by 1000 for the pager.
                        if (editorialList.size() > 1) {

                            editorialViewHolder.mViewPager.setCycle(true);
                            editorialViewHolder.mViewPager.startAutoScroll();
                            editorialViewHolder.mViewPager.setInterval(LocalPropertyUtil.getLocalEditorialAutoscrollDuration() * 1000);
                            editorialViewHolder.mViewPager.setAutoScrollDurationFactor(1.0);
                            editorialViewHolder.mViewPager.setSwipeScrollDurationFactor(1.0);

                            // The page listener is added only when there are several pages, so a
                            // single editorial never reports selection or scroll-state events.
                            editorialViewHolder.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    // getClass() here is the anonymous listener's class, so
                                    // patches for these callbacks are keyed by that class rather
                                    // than by the adapter.
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onPageScrolled", new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE});
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{new Integer(position), new Float(positionOffset),
                                                        new Integer(positionOffsetPixels)}).toPatchJoinPoint());
                                    }
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onPageSelected", new Class[]{Integer.TYPE});
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
                                    } else {
                                        if (collectionsAdapterListener != null && !editorialList.isEmpty()) {
                                            // The pager position is reduced modulo the list size
                                            // before indexing. For example, position 7 with 3
                                            // editorials reports index 1 and the second editorial.
                                            int newPosition = position % editorialList.size();
                                            collectionsAdapterListener.viewPagerOnPageSelected(newPosition, editorialList.get(newPosition));

                                        }
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onPageScrollStateChanged", new Class[]{Integer.TYPE});
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{new Integer(state)}).toPatchJoinPoint());
                                    } else {
                                        if (collectionsAdapterListener != null) {
                                            collectionsAdapterListener.viewPagerOnPageScrollStateChanged(state);
                                        }
                                    }
                                }
                            });
                        }


                    } else {

                        // Recorded so the divider below is hidden only if the trending strip is
                        // also absent.
                        isEditorialGone = true;
                        editorialViewHolder.mViewPager.setVisibility(View.GONE);

                    }
                    // The strip is drawn when the product's trending model has collections.
                    if (lclEditorialResponseModel.getTrendingModelBasedOnProduct(this.product) != null &&
                            lclEditorialResponseModel.getTrendingModelBasedOnProduct(this.product).getP() != null &&
                            lclEditorialResponseModel.getTrendingModelBasedOnProduct(this.product).getP().getColns() != null &&
                            lclEditorialResponseModel.getTrendingModelBasedOnProduct(this.product).getP().getColns().size() > 0) {
                        // Both rows are emptied first so that drawing again does not append
                        // duplicate cards.
                        editorialViewHolder.horizontalLinearLayout.removeAllViews();
                        editorialViewHolder.horizontalLinearLayout1.removeAllViews();
                        createTrendingLayout(
                                lclEditorialResponseModel.getTrendingModelBasedOnProduct(this.product).getP()
                                , editorialViewHolder);

                    } else {
                        // Without trending collections, both trending containers are hidden, and
                        // the divider goes too if the pager was already hidden above.
                        editorialViewHolder.lcl_trending_collection_lyt.setVisibility(View.GONE);
                        editorialViewHolder.lcl_trending_single_collection_lyt.setVisibility(View.GONE);
                        if (isEditorialGone)
                            editorialViewHolder.divider.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                // Any failure while drawing hides the pager, logs the stored city name to
                // Crashlytics when there is one, and hands the exception to handleException.
                editorialViewHolder.mViewPager.setVisibility(View.GONE);
                if (LclPrefManager.instance().getCity() != null) {
                    Crashlytics.log(Log.ERROR, "city", LclPrefManager.instance().getCity().getCity());
                }
                CleartripUtils.handleException(e);
            }

        }
    }

    /**
     * Adds one card to the horizontal row for each non-null trending collection. Each listing is
     * numbered and given a click handler that opens the collection's listing and records analytics
     * for the TTD or FNB product.
     */
    public void createTrendingLayout(LclTrendingModelObject trendingCityModel, EditorialViewHolder editorialViewHolder) {

        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "createTrendingLayout", LclTrendingModelObject.class, EditorialViewHolder.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{trendingCityModel, editorialViewHolder}).toPatchJoinPoint());
        } else {
            ArrayList<LclTrendingCollection> collns = trendingCityModel.getColns();

            if (!TextUtils.isEmpty(trendingCityModel.getTitle()))
                editorialViewHolder.trendingTxt.setText(trendingCityModel.getTitle());
            // Numbering starts at 1 and only non-null entries take a number; for [A, null, B], A
            // gets 1 and B gets 2. The number is stored on the listing and logged as its position
            // on click.
            int position = 1;
            for (LclTrendingCollection listing : collns) {

                // Inflated against the row for its layout parameters but not attached; it is added
                // at the end of the loop only when the listing is not null.
                View itemView2 = layoutInflater.inflate(R.layout.lcl_trending_cardview_lyt, editorialViewHolder.horizontalLinearLayout, false);
                ImageView imgView = (ImageView) itemView2.findViewById(R.id.imgView);
                TextView txtCollectionName = (TextView) itemView2.findViewById(R.id.txtCollectionName);
                final LclTrendingCollection listing2;
                if (listing != null) {
                    listing2 = listing;
                    listing2.setPosition(position++);

                    if (!TextUtils.isEmpty(listing2.getImg()))
                        LclCmnUtils.loadImageUsingUrl(context, listing2.getImg(), false, R.drawable.gradient_bg, imgView);

                    // An empty name sets blank text rather than hiding the label, so the card
                    // keeps its height.
                    if (!TextUtils.isEmpty(listing2.getName()))
                        txtCollectionName.setText(listing2.getName());
                    else
                        txtCollectionName.setText("");


                    // On tap, the handler picks the stored collections API model and logs page
                    // analytics for the product. It then builds the id and city id keys, saves the
                    // clicked model and starts the listing call. It finishes by logging the click
                    // events.
                    itemView2.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {

                                                         // this.getClass() is the anonymous listener class,
                                                         // so a patch for this click is keyed by that class.
                                                         Patch patch = HanselCrashReporter.getPatch(this.getClass(), "onClick", View.class);
                                                         if (patch != null) {
                                                             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                                     .setClassOfMethod(patch.getClassForPatch())
                                                                     .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                                     .setArguments(new Object[]{v}).toPatchJoinPoint());
                                                         } else {
                                                             LclCollectionsApiModel collectionsApiModel = null;
                                                             // For TTD, the city name falls back to "NA", and the
                                                             // stored CleverTap map is replaced with one
                                                             // describing this collection.
                                                             if (product == Product.LOCAL_TTD) {
                                                                 collectionsApiModel = LclPrefManager.instance().getLclTTDCollectionsApiModel();

                                                                 try {
                                                                     String cityType = "NA";
                                                                     if (LclPrefManager.instance().getCity() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCity().getCity())) {
                                                                         cityType = LclPrefManager.instance().getCity().getCity();
                                                                     }
                                                                     // The old map is cleared before the new one is
                                                                     // built, so if anything below throws, the stored map
                                                                     // stays null rather than describing an earlier
                                                                     // click.
                                                                     LclTtdPreferenceManager.instance().setClevertapLogMap(null);

                                                                     ArrayMap<String, Object> logMap = AnalyticsHelper.getDefaultLocalPageViewedMap("ttd home viewed", cityType);

                                                                     logMap.put("next event type", "ttd search");
                                                                     // Time is measured from when this adapter was
                                                                     // constructed until the tap.
                                                                     logMap.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                                                                     logMap.remove("srp position");

                                                                     ArrayMap<String, Object> cleverTapLogMap = new ArrayMap<>();
                                                                     cleverTapLogMap.put("collection name", listing2.getName());
                                                                     cleverTapLogMap.put("collection type", "product editorial");
                                                                     // Uses the 1-based number given to the card when the
                                                                     // strip was built.
                                                                     cleverTapLogMap.put("srp position", listing2.getPosition());

                                                                     LclTtdPreferenceManager.instance().setClevertapLogMap(cleverTapLogMap);

                                                                     AnalyticsHelper.logCleverTapLocalPageViewedWithTime(context, logMap);

                                                                     AnalyticsHelper.logCleverTapLocalSearch(context, "ttd search", "product editorial", listing2.getName(), cityType);

                                                                 } catch (Exception e) {
                                                                     CleartripUtils.handleException(e);
                                                                 }


                                                             } else if (product == Product.LOCAL_FNB) {
                                                                 // For FNB, the city comes from the trending model,
                                                                 // with an empty string as the fallback, and the
                                                                 // screen time comes from LclFnbPreferenceManager
                                                                 // rather than from this adapter.
                                                                 collectionsApiModel = LclPrefManager.instance().getLclFnBCollectionsApiModel();

                                                                 String cityType = "";
                                                                 if (trendingCityModel != null && trendingCityModel.getCity() != null && !TextUtils.isEmpty(trendingCityModel.getCity().getName())) {
                                                                     cityType = trendingCityModel.getCity().getName();
                                                                 }

                                                                 try {
                                                                     ArrayMap<String, Object> logMap = AnalyticsHelper.getDefaultLocalPageViewedMap("fnb home viewed", cityType);
                                                                     logMap.put("next event type", "fnb search");
                                                                     logMap.put("time spent",
                                                                             CleartripUtils.getTimeDiffInSec(LclFnbPreferenceManager.instance().getScreenTime(), System.currentTimeMillis()));
                                                                     if (logMap.containsKey("srp position")) {
                                                                         logMap.remove("srp position");
                                                                     }

                                                                     AnalyticsHelper.logCleverTapLocalPageViewedWithTime(context, logMap);
                                                                 } catch (Exception e) {

                                                                     CleartripUtils.handleException(e);
                                                                 }
                                                                 AnalyticsHelper.logCleverTapLocalSearch(
                                                                         context,
                                                                         "fnb search",
                                                                         "product editorial",
                                                                         listing2.getName(),
                                                                         cityType);
                                                                 // Records the collection type under the same
                                                                 // "product editorial" value used in the logged
                                                                 // events.
                                                                 LclPrefManager.instance().setCollectionType("product editorial");


                                                             }
                                                             // Any failure in building the keys or starting the
                                                             // listing call shows a short error toast and, when
                                                             // an API model exists, logs it serialised to
                                                             // Crashlytics.
                                                             try {

                                                                 HashMap<String, String> keys = new HashMap<>();
                                                                 // The keys map uses the placeholder names "{id}" and
                                                                 // "{city_id}" only as its own keys; both values are
                                                                 // read back for the listing call below.
                                                                 keys.put("{id}", String.valueOf(listing2.getId()));

                                                                 // The city id comes first from the editorial's
                                                                 // trending city. If that is absent, it comes from
                                                                 // the API model's own city. If neither exists,
                                                                 // "{city_id}" is absent and null is passed on.
                                                                 if (collectionsApiModel != null && collectionsApiModel.getEditorial() != null
                                                                         && collectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product) != null
                                                                         && collectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product).getP() != null
                                                                         && collectionsApiModel.getEditorial().getTrendingModelBasedOnProduct(product).getP().getCity() != null) {
                                                                     keys.put("{city_id}",
                                                                             String.valueOf(collectionsApiModel.getEditorial().
                                                                                     getTrendingModelBasedOnProduct(product).getP().getCity().getId()));
                                                                 } else if (collectionsApiModel != null && collectionsApiModel.getCity() != null) {
                                                                     keys.put("{city_id}",
                                                                             collectionsApiModel.getCity().getId());


                                                                 }

                                                                 // If building the clicked model fails, an empty
                                                                 // model is stored instead, so the preference still
                                                                 // holds a fresh value for this click.
                                                                 try {
                                                                     CollectionClickedModel model = new CollectionClickedModel();
                                                                     model.setId(String.valueOf(listing2.getId()));
                                                                     model.setName(listing2.getName());
                                                                     model.setSource("product");
                                                                     model.setProduct(product.getName());
                                                                     LclPrefManager.instance().setCollectionClickedModel(model);


                                                                 } catch (Exception e) {
                                                                     LclPrefManager.instance().setCollectionClickedModel(new CollectionClickedModel());
                                                                     CleartripUtils.handleException(e);
                                                                 }


                                                                 // Starts the listing request for the tapped
                                                                 // collection with the chosen city id and the
                                                                 // product's name.
                                                                 LclCmnUtils.makeTtdorFnBListingCall(context, keys.get("{id}"),
                                                                         keys.get("{city_id}"), product.getName(), true);
                                                             } catch (Exception e) {

                                                                 Toast.makeText(context, context.getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
                                                                 if (collectionsApiModel != null) {

                                                                     Crashlytics.log(Log.ERROR, "sc", CleartripSerializer.serialize(collectionsApiModel, LclCollectionsApiModel.class, "onCollectionClicked"));
                                                                 }
                                                                 CleartripUtils.handleException(e);
                                                             }


                                                             // Short keys for the click event: collection id,
                                                             // collection name and its 1-based position.
                                                             HashMap<String, Object> nudgesMap = new HashMap<>();
                                                             nudgesMap.put("cid", listing2.getId());
                                                             nudgesMap.put("cn", listing2.getName());
                                                             nudgesMap.put("pe", listing2.getPosition());


                                                             // Both branches cast the adapter's activity to
                                                             // NewBaseActivity, so this handler requires the
                                                             // constructor to have been given such an activity.
                                                             if (product == Product.LOCAL_TTD) {
                                                                 try {
                                                                     logLocalHomePageActivity("ttd");
                                                                 } catch (Exception e) {
                                                                     CleartripUtils.handleException(e);
                                                                 }

                                                                 ((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.TTD_PRODUCT_EDITORIAL_CLICKED, nudgesMap, ((NewBaseActivity) context).appRestoryedBySystem);
                                                             } else if (product == Product.LOCAL_FNB) {

                                                                 // "eid" is the editorial id, or -1 when it is 0.
                                                                 // "en" is its title, or "NA" when the title is
                                                                 // blank. "et" is "s". If the editorial data is
                                                                 // missing, an empty map is stored.
                                                                 HashMap<String, Object> fnbEditorialMap = new HashMap<>();
                                                                 if (collectionsApiModel != null && collectionsApiModel.getEditorial() != null &&
                                                                         collectionsApiModel.getEditorial().getFnb() != null &&
                                                                         collectionsApiModel.getEditorial().getFnb().getP() != null) {
                                                                     if (collectionsApiModel.getEditorial().getFnb().getP().getId() != 0) {
                                                                         fnbEditorialMap.put("eid", collectionsApiModel.getEditorial().getFnb().getP().getId());
                                                                     } else {
                                                                         fnbEditorialMap.put("eid", -1);

                                                                     }

                                                                     fnbEditorialMap.put("et", "s");

                                                                     if (!TextUtils.isEmpty(collectionsApiModel.getEditorial().getFnb().getP().getTitle())) {
                                                                         fnbEditorialMap.put("en", collectionsApiModel.getEditorial().getFnb().getP().getTitle());
                                                                     } else {
                                                                         fnbEditorialMap.put("en", "NA");


                                                                     }
                                                                 }


                                                                 LclFnbPreferenceManager.instance().setFnbEditorialMap(fnbEditorialMap);
                                                                 try {
                                                                     logLocalHomePageActivity("fb");
                                                                 } catch (Exception e) {
                                                                     CleartripUtils.handleException(e);
                                                                 }
                                                                 ((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.FNB_PRODUCT_EDITORIAL_CLICKED, nudgesMap, ((NewBaseActivity) context).appRestoryedBySystem);
                                                             }
                                                         }
                                                     }

                                                 }
                    );


                    // Only non-null listings reach this point, so null entries leave no card.
                    editorialViewHolder.horizontalLinearLayout.addView(itemView2);
                }
            }
        }
    }


    /**
     * Appends one card per listing to the second horizontal row, with the name hidden when empty.
     * Cards are only added here; drawEditorial empties that row before redrawing.
     */
    public void createTrendingSingleCollectionLayout(ArrayList<LclTrendingListing> trendingCityModel, EditorialViewHolder editorialViewHolder) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "createTrendingSingleCollectionLayout", ArrayList.class, EditorialViewHolder.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{trendingCityModel, editorialViewHolder}).toPatchJoinPoint());
            // Returns after the patch, like the other patched methods that skip their own body.
            return;
        } else {
            for (LclTrendingListing listing : trendingCityModel) {
                View itemView1 = layoutInflater.inflate(R.layout.lcl_trending_single_collection_cardview_lyt, editorialViewHolder.horizontalLinearLayout, false);

                ImageView activityImgView = (ImageView) itemView1.findViewById(R.id.imgView);
                TextView txtActivityName = (TextView) itemView1.findViewById(R.id.txtActivityName);
                // An empty image URL leaves the inflated view's default image; otherwise
                // gradient_bg is passed with the URL to the loader.
                if (!TextUtils.isEmpty(listing.getImg()))
                    LclCmnUtils.loadImageUsingUrl(context, listing.getImg(), false, R.drawable.gradient_bg, activityImgView);

                if (!TextUtils.isEmpty(listing.getName()))
                    txtActivityName.setText(listing.getName());
                else
                    txtActivityName.setVisibility(View.GONE);

                editorialViewHolder.horizontalLinearLayout1.addView(itemView1);
            }
        }
    }

    /**
     * For TTD, the header sits at the first grid row, position 1 or 2 depending on the editorial.
     * Other products use HeaderAdapter's own position.
     */
    @Override
    public int getHeaderPosition() {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "getHeaderPosition", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }else if (this.product == Product.LOCAL_TTD)
            return getSizeCorrection();
        else
            return super.getHeaderPosition();
    }

    /**
     * Header height in pixels: the tab bar plus its shadow, both read from dimension resources.
     */
    @Override
    public int getHeaderHeight() {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "getHeaderHeight", null);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            return context.getResources().getDimensionPixelSize(R.dimen.tabs_height)
                    + context.getResources().getDimensionPixelSize(R.dimen.tabs_shadow_height);
        }
    }

    /**
     * Logs a home-page activity event with the page name, city and search type. If no city is
     * stored, the chained getCity() call throws, the catch passes it to handleException, and
     * nothing is logged.
     */
    public void logLocalHomePageActivity(String pageName) {

        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "logLocalHomePageActivity", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{pageName})
                    .toPatchJoinPoint());
        } else {

            try {
                HashMap<String, Object> lclNudgesLogMap = new HashMap<>();

                lclNudgesLogMap.put("pn", pageName);
                // A stored city whose name is null is logged as "NA".
                if (LclPrefManager.instance().getCity().getCity() != null)
                    lclNudgesLogMap.put("cty", LclPrefManager.instance().getCity().getCity());
                else lclNudgesLogMap.put("cty", "NA");

                lclNudgesLogMap.put("search_type", "product editorial");

                ((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.LOCAL_HOME_PAGE_ACTIVITY, lclNudgesLogMap, ((NewBaseActivity) context).appRestoryedBySystem);

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }
    }

    /**
     * A positive alert id shows the filled heart and zero or a negative id shows the unfilled one.
     * Before any city picker row has been created, this does nothing.
     */
    public void changeFavIcon(long alertId) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter.class, "changeFavIcon", Long.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Long(alertId)})
                    .toPatchJoinPoint());
        } else {
            try {
                if (cityPickerViewHolder != null) {
                    cityPickerViewHolder.setWishListImage(
                            alertId > 0 ? R.drawable.shortlist_heart_filled : R.drawable.heart_white_unfilled);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }
}
