/*
 * Shows an ad banner that alternates between two child views inside a ViewSwitcher. The
 * constructor loads the transition animations and asks the data service for ads. createView then
 * inflates the slot, binds one ad into each child and attaches it under the container. Each
 * visible refresh flips to the other child, picks the transition from the incoming ad's animation
 * type and reports that ad as viewed. After each flip the hidden child is rebound with the next
 * ad, so the two children take turns.
 */
package com.es.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.es.common.DensityUtil;
import com.es.common.ExchangeConstants;
import com.es.common.FlipAnimation;
import com.es.common.ImageCache;
import com.es.common.ImageLoadThread;
import com.es.common.LogUtil;
import com.es.common.SizeFormatter;
import com.es.controller.AdClickHandler;
import com.es.controller.AdManager;
import com.es.controller.ExchangeDataService;
import com.es.controller.PullThread;
import com.es.controller.Refreshable;
import com.es.controller.ReportThread;
import com.es.entity.AdInfo;
import com.es.view.res.ResAnim;
import com.es.view.res.ResDrawable;
import com.es.view.res.ResId;
import com.es.view.res.ResLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdBanner implements Refreshable {

    /**
     * Source of the ads; bindSlot asks it for the next entry each time a child is bound.
     */
    AdManager adManager;
    ViewSwitcher switcher; // 轮播Container
    View view;
    AdManager.AdEntry slot1Ad; // Slot位1的广告数据entity
    AdManager.AdEntry slot2Ad; // Slot位2的广告数据entity
    /**
     * Optional outside listener, set through setOnAdClickListener; SlotClickListener calls it
     * before the ad's own click handling.
     */
    View.OnClickListener clickListener;

    /**
     * Transition pairs keyed by AdInfo.animationType; this stays null when useAnimation was false
     * at construction.
     */
    private Map<Integer, AnimationPair> animations;
    private ViewGroup container;
    private Context context;
    int slotId; // Slot位id
    List<AdInfo> ads;
    /**
     * Counts visible refreshes; its parity decides which child refresh shows next.
     */
    private int flipCount = 0;

    /**
     * Static, so it applies to every banner; when false, no animations are loaded and refresh
     * rebinds the hidden child itself.
     */
    private static boolean useAnimation = true;
    /**
     * Transition length in milliseconds, used by the two-argument AnimationPair constructor and by
     * the flip pairs.
     */
    private static int defaultDuration = 800;
    private ExchangeDataService dataService;

    /**
     * 初始化新的<code>AdBanner Object</code>.
     *
     * @param context
     *            Activity的 Context
     * @param container
     *            要放置Slot的parent view
     * @param slotId
     *            slot位id
     */
    public AdBanner(Context context, ViewGroup container, int slotId, ExchangeDataService dataService) {
        this.context = context;
        this.container = container;
        this.slotId = slotId;
        // The animation map is filled before the data request goes out; createView and refresh
        // read it whenever useAnimation is true.
        if (useAnimation) {
            initAnimations();
        }

        this.dataService = dataService;

        this.dataService.requestDataAsyn(context, new BannerDataListener(this));
    }

    /**
     * 创建Slot视图，添加到初始化新的<code>AdBanner Object</code>中.
     */
    protected void createView() {
        view = View.inflate(context, ResLayout.slot(context), null);
        switcher = (ViewSwitcher) view.findViewById(ResId.adflipper(context));
        switcher.setDisplayedChild(0);
        // Each bindSlot call takes the next ad, so both children start with consecutive ads, and
        // slot1Ad is set before the animation choice below reads it.
        bindSlot(ResId.slot_1(context));
        bindSlot(ResId.slot_2(context));

        if (useAnimation) {
            AnimationPair currentAnimation;
            int aniId = slot1Ad.info.animationType;
            // An animationType of 0 or less, or one with no map entry such as 5, falls back to a
            // random pair.
            if (aniId > 0 && animations.containsKey(aniId)) {
                currentAnimation = animations.get(aniId);
            }
            else {
                currentAnimation = randomAnimation();
            }
            switcher.setInAnimation(currentAnimation.inAnimation);
            switcher.setOutAnimation(currentAnimation.outAnimation);
        }

        view.setOnClickListener(new SlotClickListener(this));
        // 55 dp converted to pixels is the banner height, used for both the wrapper and the slot
        // view.
        int sloth = DensityUtil.dip2px(55, context);

        RelativeLayout parent = new RelativeLayout(context);
        parent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, sloth));
        // Color.alpha(0) yields 0, which as a colour is fully transparent.
        parent.setBackgroundColor(Color.alpha(0));
        container.addView(parent);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, sloth);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(view, p);
    }

    /**
     * Slot绑定事件
     *
     * @param slotId
     */
    private void bindSlot(int slotId) {
        // The parameter is a child view id and shadows the slotId field; comparing it with the
        // slot_1 id decides whether slot1Ad or slot2Ad receives the ad.
        View convertView = view.findViewById(slotId);

        ImageView adIcon = (ImageView) convertView.findViewById(ResId.adIcon(context));
        adIcon.setAlpha(ExchangeConstants.banner_alpha);
        ViewFlipper flipper = (ViewFlipper) convertView.findViewById(ResId.flipper(context));
        flipper.setFlipInterval(10000);
        ImageView rawIcon = (ImageView) convertView.findViewById(ResId.rawIcon(context));

        // Every bind consumes one ad, whether it is called from createView, the animation end
        // callback or refresh.
        AdManager.AdEntry ad = adManager.nextAd();

        AdInfo message = ad.info;

        if (slotId == ResId.slot_1(context)) {
            slot1Ad = ad;
        }
        else {
            slot2Ad = ad;
        }

        // Type 0 ads load their small icon on a background thread, then also take the else branch
        // below, which shows that icon beside the default banner image.
        if(message.type == 0) {
            LogUtil.log("adIconUrl", "result:" + message.iconUrl);
            new ImageLoadThread(context, rawIcon, message.iconUrl).start();
        }

        // Type 1 ads are image banners: the text flipper and small icon are hidden, and the full
        // image comes from ImageCache or, if not cached yet, from a background load.
        if (message.type == 1) {
            flipper.setVisibility(View.GONE);
            rawIcon.setVisibility(View.GONE);

            if (adIcon != null) {
                // cache it
                adIcon.setImageDrawable(null);
                Drawable cache = ImageCache.getDrawable(context, message.imageUrl);
                if (cache != null) {
                    adIcon.setImageDrawable(cache);
                }
                else {
                    new ImageLoadThread(context, adIcon, message.imageUrl, true).start();
                }

            }
        }
        else {
            rawIcon.setVisibility(View.VISIBLE);
            flipper.setVisibility(View.VISIBLE);
            adIcon.setImageResource(ResDrawable.defaultBanner(context));
        }

        TextView title = (TextView) convertView.findViewById(ResId.title(context));
        title.setText(message.name);

        TextView size = (TextView) convertView.findViewById(ResId.size(context));
        if (ExchangeConstants.show_size) size.setText(SizeFormatter.format(context, message.size));
        else size.setVisibility(View.GONE);

        TextView desc = (TextView) convertView.findViewById(ResId.desc(context));
        desc.setText(message.description);

    }

    /**
     * 广告点击处理函数
     */
    void handleAdClick(AdManager.AdEntry ad) {
        // A null entry is ignored; otherwise the click is passed to AdClickHandler with the data
        // service, this banner's slotId and a false flag.
        if (ad != null) {
            LogUtil.log(ExchangeConstants.LOG_TAG, "package name:" + ad.info.packageName + "  adName:" + ad.info.name);
            AdClickHandler.handleClick(ad, context, dataService, slotId, false);
        }
    }

    /**
     * 初始化所有的动画
     */
    private void initAnimations() {

        // Keys match AdInfo.animationType: 1 down, 2 up, 3 left, 4 right, 6 fade, 7 and 8 the
        // flips built below; there is no key 5.
        animations = new HashMap<Integer, AnimationPair>();
        animations.put(3, new AnimationPair(AnimationUtils.loadAnimation(context, ResAnim.slideLeftIn(context)),
                AnimationUtils.loadAnimation(context, ResAnim.slideLeftOut(context))));
        animations.put(4, new AnimationPair(AnimationUtils.loadAnimation(context, ResAnim.slideRightIn(context)),
                AnimationUtils.loadAnimation(context, ResAnim.slideRightOut(context))));
        animations.put(1, new AnimationPair(AnimationUtils.loadAnimation(context, ResAnim.slideDownIn(context)),
                AnimationUtils.loadAnimation(context, ResAnim.slideDownOut(context))));
        animations.put(2, new AnimationPair(AnimationUtils.loadAnimation(context, ResAnim.slideUpIn(context)),
                AnimationUtils.loadAnimation(context, ResAnim.slideUpOut(context))));
        animations.put(6, new AnimationPair(AnimationUtils.loadAnimation(context, ResAnim.fadeIn(context)),
                AnimationUtils.loadAnimation(context, ResAnim.fadeOut(context))));

        // 水平翻转
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int sloth = DensityUtil.dip2px(55, context);
        // The pivot is half the display width and half the slot height; for a 1080 px display and
        // a 165 px slot it is (540, 82), because integer division drops the half pixel. The
        // incoming view turns from -90 to 0 degrees and the outgoing view from 0 to 90.
        FlipAnimation rotate = new FlipAnimation(-90, 0, display.getWidth() / 2, sloth / 2, true, true);
        rotate.setInterpolator(new AccelerateInterpolator());
        FlipAnimation rotate1 = new FlipAnimation(0, 90, display.getWidth() / 2, sloth / 2, false, true);
        rotate1.setInterpolator(new AccelerateInterpolator());
        animations.put(7, new AnimationPair(rotate, rotate1, defaultDuration));

        // 上下翻转
        FlipAnimation rotatev = new FlipAnimation(-90, 0, display.getWidth() / 2, sloth / 2, true, false);
        rotatev.setInterpolator(new AccelerateInterpolator());
        FlipAnimation rotatev1 = new FlipAnimation(0, 90, display.getWidth() / 2, sloth / 2, false, false);
        rotatev1.setInterpolator(new AccelerateInterpolator());
        animations.put(8, new AnimationPair(rotatev, rotatev1, defaultDuration));

    }

    /**
     * 随机选择一个动画
     *
     * @return 随机选取的AnimationPair
     */
    private AnimationPair randomAnimation() {

        AnimationPair result;
        // With no map, a fresh slide-left pair serves as the default.
        if (animations == null || animations.size() == 0) {
            result = new AnimationPair(AnimationUtils.loadAnimation(context, ResAnim.slideLeftIn(context)), AnimationUtils
                    .loadAnimation(context, ResAnim.slideLeftOut(context)));
        }
        else {
            Collection<AnimationPair> col = animations.values();
            int size = animations.size();
            // Each value is equally likely: with the seven entries from initAnimations, nextInt(7)
            // picks index 0 to 6 in the map's value order.
            result = col.toArray(new AnimationPair[0])[new Random().nextInt(size)];
        }
        return result;
    }

    /**
     * 返回的轮播变化的AnimationPair的实体类
     */
    class AnimationPair implements Animation.AnimationListener {
        Animation inAnimation;
        Animation outAnimation;

        public AnimationPair(Animation inAnimation, Animation outAnimation) {
            super();
            this.inAnimation = inAnimation;
            this.outAnimation = outAnimation;
            outAnimation.setDuration(defaultDuration);
            inAnimation.setDuration(defaultDuration);
            inAnimation.setAnimationListener(this);

        }

        /**
         * Instantiates a new animation pair.
         *
         * @param inAnimation
         *            the in animation
         * @param outAnimation
         *            the out animation
         * @param duration
         *            the duration
         */
        public AnimationPair(Animation inAnimation, Animation outAnimation, long duration) {
            super();
            this.inAnimation = inAnimation;
            this.outAnimation = outAnimation;
            outAnimation.setDuration(duration);
            inAnimation.setDuration(duration);
            inAnimation.setAnimationListener(this);

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // rebind a slot depending on the child now shown
            switch (switcher.getDisplayedChild()) {
                // While child 0 is showing, hidden slot 2 takes the next ad before a later flip
                // brings it in; case 1 does the same for slot 1.
                case 0:
                    bindSlot(ResId.slot_2(context));
                    break;
                case 1:
                    bindSlot(ResId.slot_1(context));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * 刷新，控制轮播.
     */
    @Override
    public void refresh() {
        // only refresh in the current screen
        if (view != null && (view.getLocalVisibleRect(new Rect()) && view.getWindowVisibility() == View.VISIBLE)
                && !RefreshPolicy.shouldSkip()) {
            // flipCount starts at 0, so the first visible refresh shows child 1, and later ones
            // alternate 0, 1, 0. Hidden calls do not advance it. The alternation survives int
            // overflow, because Integer.MAX_VALUE is odd and Integer.MIN_VALUE is even.
            int currentSlot = (flipCount++ % 2 == 0 ? 1 : 0);

            if (useAnimation) {
                // get the animation
                AnimationPair currentAnimation;
                int aniId = 0;

                // The animation comes from the ad about to appear: child 0 holds slot 1, as
                // bound in createView.
                if (currentSlot == 0) {
                    aniId = slot1Ad.info.animationType;
                }
                else {
                    aniId = slot2Ad.info.animationType;
                }
                // Same rule as createView: a positive type with a map entry wins; anything else
                // gets a random pair.
                if (aniId > 0 && animations.containsKey(aniId)) {
                    currentAnimation = animations.get(aniId);
                }
                else {
                    currentAnimation = randomAnimation();
                }
                switcher.setInAnimation(currentAnimation.inAnimation);
                switcher.setOutAnimation(currentAnimation.outAnimation);

            }
            switcher.setDisplayedChild(currentSlot);
            if (!useAnimation) {
                // if using animation the AnimationListener would hand the change
                switch (currentSlot) {
                    case 0:
                        bindSlot(ResId.slot_2(context));
                        break;
                    case 1:
                        bindSlot(ResId.slot_1(context));
                        break;
                    default:
                        break;
                }
            }

            // The child just shown is reported as viewed (action 3, flag 0, mode 0), with this
            // banner's slot and the service's slot_id and sessionId; one ad is reported per flip.
            List<AdInfo> viewAds = new ArrayList<AdInfo>();
            if (currentSlot == 0) {
                viewAds.add(slot1Ad.info);
                ReportThread reportThread = new ReportThread.Builder(this.context).setFlag(0).setMode(0).setAction(3).
                        setSlot(slotId).setAds(viewAds).setSlotId(dataService.slot_id).
                        setSessionId(dataService.sessionId).build();

                if (reportThread != null) {
                    reportThread.start();
                }
            } else {
                viewAds.add(slot2Ad.info);
                ReportThread reportThread = new ReportThread.Builder(this.context).setFlag(0).setMode(0).setAction(3).
                        setSlot(slotId).setAds(viewAds).setSlotId(dataService.slot_id).
                        setSessionId(dataService.sessionId).build();

                if (reportThread != null) {
                    reportThread.start();
                }
            }
        }

        // A PullThread for this banner starts on every call, including calls skipped because the
        // view is hidden or the policy says skip.
        new PullThread(this).start();
    }

    /**
     * 设置广告Slot内部的容器监听器.
     *
     * @param l
     *            the new on ad click listener
     */
    public void setOnAdClickListener(View.OnClickListener l) {
        // Replaces any earlier listener; null removes it.
        clickListener = l;
    }

}
