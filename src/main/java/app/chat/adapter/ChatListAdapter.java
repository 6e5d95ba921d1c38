/*
 * Feeds a RecyclerView with chat rooms and, while the native ads manager reports loaded ads, puts
 * a Facebook native ad slot before every six chats. Tapping a chat row stores an intent in the
 * static pendingIntent and bumps a click counter kept in UserPreferences. On taps where the old
 * count is even, an IronSource, Vungle or Smaato interstitial is shown if one is ready, and that
 * network's close or failure callback calls openPendingChat to start the chat; otherwise the chat
 * starts at once. The constructor requests interstitials from several networks ahead of time, and
 * the static ad fields and pendingIntent are shared by every adapter instance.
 */
package app.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.Repository;
import app.chat.UserPreferences;
import app.chat.model.ChatRoomEntity;

import com.bumptech.glide.Glide;
import com.chatr.random.stranger.R;
import com.chatr.random.stranger.ui.activities.ChatScreenActivity;
import com.chatr.random.stranger.ui.activities.FullScreenImageActivity;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;

/**
 * View type 1 marks an ad slot and 0 a chat row; getItemCount, getItemViewType and the chat index
 * math in onBindViewHolder must agree on one ad per seven positions.
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start activities and build the ad objects and UserPreferences; the constructor, the
     * Smaato show and the long-click handler cast it to Activity, so it must be one or a
     * ClassCastException follows.
     */
    public Context context;
    public List<ChatRoomEntity> chatItems;
    /**
     * Native ads already handed out, read at index position / 7 by onBindViewHolder and filled
     * lazily as ad slots are bound, so a slot keeps its ad when rebound.
     */
    public List<NativeAd> adItems;
    public NativeAdsManager nativeAdsManager;
    public Activity activity;
    /**
     * Set only by SmaatoListener.onAdLoaded and cleared by the constructor and by onAdClosed; the
     * click path shows the Smaato ad only while it is true.
     */
    public boolean smaatoAdReady;

    /**
     * Replaces the shared MoPub interstitial and returns the same value; MoPubListener passes null
     * so the next constructor builds a fresh instance.
     */
    public static MoPubInterstitial setMoPubInterstitial(MoPubInterstitial mopubInterstitial) {
        ChatListAdapter.mopubInterstitial = mopubInterstitial;
        return mopubInterstitial;
    }

    /**
     * Listener for the "between-chatscreen" Tapdaq video; after a close it requests the next video
     * with a new listener and then opens the chat waiting in pendingIntent.
     */
    public class TapdaqListener extends TMAdListener {
        public Activity activity;

        public TapdaqListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void didClose() {
            super.didClose();
            Tapdaq.getInstance().loadVideo(activity, "between-chatscreen", new TapdaqListener(activity));
            openPendingChat();
        }

        @Override
        public void didLoad() {

        }

        @Override
        public void didFailToLoad(TMAdError tmAdError) {
            super.didFailToLoad(tmAdError);
        }

    }

    /**
     * Shared by all adapter instances and overwritten by each row click; the ad callbacks read it
     * to know which chat to open.
     */
    public static Intent pendingIntent;

    /**
     * Opens the chat that the user picked once an interstitial is done with. pendingIntent is null
     * until a chat row has been clicked, so nothing is started then.
     */
    public void openPendingChat() {
        if (pendingIntent != null && context != null) {
            context.startActivity(pendingIntent);
        }
    }
    /**
     * Static, so one Facebook interstitial object is reused across adapter instances; the
     * constructor creates it only while it is null.
     */
    public static InterstitialAd facebookInterstitial;
    public static MoPubInterstitial mopubInterstitial;

    /**
     * Each construction requests interstitials before any row is tapped. Facebook and MoPub loads
     * are asked for only when the stored skip count is even, the same parity test the click path
     * uses, and most loads are skipped when that network already reports a ready ad.
     */
    public ChatListAdapter(Context context, List<ChatRoomEntity> chatItems,
                           NativeAdsManager nativeAdsManager, Activity activity) {
        this.context = context;
        this.chatItems = chatItems;
        this.adItems = new ArrayList<>();
        this.nativeAdsManager = nativeAdsManager;
        this.activity = activity;
        UserPreferences prefs = new UserPreferences(this.context);
        int interstitialAdSkipped = prefs.getInterstitialAdSkipped();
        if (facebookInterstitial == null) {
            facebookInterstitial = new InterstitialAd(this.context, "SOME_DUMMY_PLACEMENT_ID");
        }
        // With a stored count of 2 the load is requested; with 3 it is not, since the next tap
        // would open the chat without an ad.
        if (interstitialAdSkipped % 2 == 0) {
            if (!facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.loadAd();
            }
        }

        if (mopubInterstitial == null) {
            mopubInterstitial = new MoPubInterstitial((Activity) this.context, "YOUR_MOPUB_AD_UNIT_ID");
        }
        // The listener is replaced on every construction, so MoPub callbacks call openPendingChat
        // on this adapter, even when the interstitial object came from an earlier one.
        mopubInterstitial.setInterstitialAdListener(new MoPubListener());
        if(interstitialAdSkipped % 2 == 0){
            if (!mopubInterstitial.isReady()) {
                mopubInterstitial.load();
            }
        }
        if (!Tapdaq.getInstance().isVideoReady(activity, "between-chatscreen")) {
            Tapdaq.getInstance().loadVideo(activity, "between-chatscreen", new TapdaqListener(activity));
        }

        // Any earlier Smaato ad is dropped and a new one requested; readiness turns true only when
        // SmaatoListener.onAdLoaded runs.
        smaatoAdReady = false;
        smaatoAd = null;
        Interstitial.loadAd("YOUR_SMAATO_AD_SPACE_ID", new SmaatoListener());

        // The listener is set before init on every construction, so IronSource reports to this
        // adapter's openPendingChat.
        IronSource.setInterstitialListener(new IronSourceListener());
        IronSource.init((Activity) this.context, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
        // A load is requested only if the Vungle SDK is already initialized; both load callbacks
        // are empty, so a failed load just leaves canPlayAd false and the click path falls through
        // to Smaato.
        if (Vungle.isInitialized() && !Vungle.canPlayAd("YOUR_VUNGLE_PLACEMENT_ID")) {
            Vungle.loadAd("YOUR_VUNGLE_PLACEMENT_ID", new LoadAdCallback() {
                @Override
                public void onAdLoad(String s) {

                }

                @Override
                public void onError(String s, VungleException e) {

                }
            });
        }
    }

    /**
     * Worked example: 7 chats give 7 + (7 + 5) / 6 = 9 positions, with ads at 0 and 7 and chats at
     * 1-6 and 8; 0 chats give 0 positions, so no lone ad is shown.
     */
    @Override
    public int getItemCount() {
        // While native ads are loaded, every seventh position starting at 0 is an ad slot, so each
        // six chats take one slot, whether or not an ad is cached for it yet.
        return nativeAdsManager.isLoaded() ? chatItems.size() + (chatItems.size() + 5) / 6 : chatItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When native ads are not loaded every position is a chat, matching the plain chat count
        // from getItemCount.
        return nativeAdsManager.isLoaded() && position % 7 == 0 ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // onBindViewHolder casts the holder by the same view type, so this choice and that cast
        // must stay in step.
        if (viewType == 1) {
            NativeAdLayout adLayout = (NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.native_recycler_ad_unit, parent, false);
            return new NativeAdViewHolder(adLayout);
        } else {
            View chatRowCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_chats_card_layout, parent, false);
            return new ChatViewHolder(chatRowCard);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            NativeAd ad;

            // Position 14 uses index 14 / 7 = 2. A cached ad is reused; otherwise the next ad is
            // pulled from the manager and cached only if it is non-null and not invalidated, so an
            // uncached slot asks the manager again on its next bind.
            if (adItems.size() > position / 7) {
                ad = adItems.get(position / 7);
            } else {
                ad = nativeAdsManager.nextNativeAd();
                if (ad != null && !ad.isAdInvalidated()) {
                    adItems.add(ad);
                }
            }

            NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;
            // Cleared before adding so a recycled holder never keeps the AdOptionsView of the ad
            // it showed before.
            adViewHolder.choicesContainer.removeAllViews();

            if (ad != null) {
                adViewHolder.titleView.setText(ad.getAdvertiserName());
                adViewHolder.bodyView.setText(ad.getAdBodyText());
                adViewHolder.socialContextView.setText(ad.getAdSocialContext());
                adViewHolder.sponsoredLabel.setText(R.string.sponsored);
                adViewHolder.callToActionButton.setText(ad.getAdCallToAction());
                adViewHolder.callToActionButton.setVisibility(
                        ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                AdOptionsView adOptionsView = new AdOptionsView(context, ad, adViewHolder.adLayout);
                adViewHolder.choicesContainer.addView(adOptionsView, 0);
                // Only the icon, media view and call-to-action button are registered as clickable,
                // so taps on the title or body text are not passed to the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adViewHolder.iconView);
                clickableViews.add(adViewHolder.mediaView);
                adViewHolder.mediaView.setVisibility(View.GONE);
                clickableViews.add(adViewHolder.callToActionButton);
                ad.registerViewForInteraction(
                        adViewHolder.adLayout, adViewHolder.mediaView,
                        adViewHolder.iconView, clickableViews);
            }
        } else {
            ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
            // Subtracts the ad slots at or before this position, position / 7 + 1 of them when ads
            // are loaded. Example: position 8 gives 8 - 1 - 1 = 6, the seventh chat, since ads sit
            // at 0 and 7.
            int chatsPos = nativeAdsManager.isLoaded() ? position - (position / 7) - 1 : position;
            ChatRoomEntity currentChatRoomEntity = this.chatItems.get(chatsPos);
            chatViewHolder.nameView.setText(currentChatRoomEntity.rN);
            chatViewHolder.lastMessageView.setText(currentChatRoomEntity.lSB + "-" + currentChatRoomEntity.lM);
            chatViewHolder.timeView.setReferenceTime(currentChatRoomEntity.tt);
            // The else branch loads the placeholder_person drawable instead of leaving the view
            // alone, because a recycled holder may still show another chat's photo.
            if (currentChatRoomEntity.rP != null && !currentChatRoomEntity.rP.isEmpty() && !new UserPreferences(context).isRemoveAllImages()) {
                Glide.with(context).load(currentChatRoomEntity.rP).into(chatViewHolder.profileImage);
            } else {
                Glide.with(context).load(R.drawable.placeholder_person).into(chatViewHolder.profileImage);

            }
            // Set both ways, as the holder may have shown another chat.
            if (!currentChatRoomEntity.iLR) {
                chatViewHolder.unreadIndicator.setVisibility(View.VISIBLE);
            } else {
                chatViewHolder.unreadIndicator.setVisibility(View.GONE);
            }
            // Built once per bind and captured by the click lambda, which reads and writes the
            // skip count through it at tap time.
            final UserPreferences prefs = new UserPreferences(context);
            chatViewHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, FullScreenImageActivity.class);
                    intent.putExtra("rId", currentChatRoomEntity.rId);
                    context.startActivity(intent);
                }
            });
            chatViewHolder.itemView.setOnClickListener(v -> {
                // Stored before any ad is chosen, because the networks' close and failure
                // callbacks start it later through openPendingChat.
                pendingIntent = new Intent(context, ChatScreenActivity.class);
                pendingIntent.putExtra("recieverUserName", currentChatRoomEntity.rN);
                pendingIntent.putExtra("rId", currentChatRoomEntity.rId);

                // The ad decision uses the count from before this click
                int interstitialAdSkipped = prefs.getInterstitialAdSkipped();
                prefs.setInterstitialAdSkipped(interstitialAdSkipped + 1);

                // Networks are tried in a fixed order: IronSource, then Vungle, then Smaato. If
                // none is ready, the chat opens at once. When an ad is shown, its close callback,
                // or the callback of a failed show, starts pendingIntent.
                if (interstitialAdSkipped % 2 == 0) {

                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial();
                    } else if (Vungle.isInitialized() && Vungle.canPlayAd("YOUR_VUNGLE_PLACEMENT_ID")) {
                        // VungleAdCallback opens the chat when the ad ends or fails.
                        Vungle.playAd("YOUR_VUNGLE_PLACEMENT_ID", null, new VungleAdCallback());
                    } else {
                        // Shows Smaato only when a load has completed and that ad has not been
                        // closed since; otherwise the chat opens with no ad.
                        if (smaatoAdReady && smaatoAd != null) {
                            smaatoAd.showAd((Activity) context);
                        } else {

                            context.startActivity(pendingIntent);
                        }
                    }

                } else {
                    // With a stored count of 0, the first tap tries an ad and stores 1; the second
                    // tap lands here, opening the chat directly and storing 2.
                    context.startActivity(pendingIntent);
                }

            });

            chatViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press deletes the room through a new Repository on the activity's
                    // Application; returning true consumes the gesture, so the row's click
                    // listener does not also open the chat.
                    Repository repository = new Repository(((Activity) context).getApplication());
                    repository.removeRoom(currentChatRoomEntity.rId);

                    return true;
                }
            });


        }
    }

    /**
     * Receives Vungle play events for a row tap; only the single-argument onAdEnd and onError act,
     * both opening the waiting chat, and the end also requests the next ad.
     */
    public class VungleAdCallback implements PlayAdCallback {

        @Override
        public void creativeId(String creativeId) {

        }

        @Override
        public void onAdStart(String placementId) {

        }

        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

        }

        @Override
        public void onAdEnd(String placementId) {
            Vungle.loadAd("YOUR_VUNGLE_PLACEMENT_ID", new LoadAdCallback() {
                @Override
                public void onAdLoad(String s) {

                }

                @Override
                public void onError(String s, VungleException e) {

                }
            });
            openPendingChat();
        }

        @Override
        public void onAdClick(String placementId) {

        }

        @Override
        public void onAdLeftApplication(String placementId) {

        }

        @Override
        public void onError(String placementId, VungleException exception) {
            openPendingChat();
        }

        @Override
        public void onAdViewed(String placementId) {

        }

        @Override
        public void onAdRewarded(String placementId) {

        }
    }

    /**
     * IronSource interstitial callbacks: the chat opens when the ad closes or fails to show, and a
     * close also requests the next interstitial.
     */
    public class IronSourceListener implements InterstitialListener {

        @Override
        public void onInterstitialAdReady() {

        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

        }

        @Override
        public void onInterstitialAdOpened() {

        }

        @Override
        public void onInterstitialAdClosed() {
            openPendingChat();
            IronSource.loadInterstitial();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {

        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            openPendingChat();
        }

        @Override
        public void onInterstitialAdClicked() {

        }
    }


    /**
     * MoPub callbacks: a failed load or a shown ad drops the shared instance so the next
     * construction builds a new one, and a dismissal opens the waiting chat.
     */
    public class MoPubListener implements MoPubInterstitial.InterstitialAdListener {

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            setMoPubInterstitial(null);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            setMoPubInterstitial(null);
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            openPendingChat();
        }

    }

    /**
     * Last ad delivered by SmaatoListener.onAdLoaded; it is not cleared on close, so smaatoAdReady
     * is what tells whether it can still be shown.
     */
    public com.smaato.sdk.interstitial.InterstitialAd smaatoAd;

    /**
     * Each load request gets a new listener; onAdLoaded stores the ad with a transparent
     * background and marks it ready, while load failures and errors change nothing, so taps open
     * chats without Smaato.
     */
    public class SmaatoListener implements EventListener {
        @Override
        public void onAdLoaded(@NonNull com.smaato.sdk.interstitial.InterstitialAd ad) {
            ad.setBackgroundColor(Color.TRANSPARENT);
            smaatoAd = ad;
            smaatoAdReady = true;
        }

        @Override
        public void onAdFailedToLoad(@NonNull InterstitialRequestError e) {

        }

        @Override
        public void onAdImpression(@NonNull com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdOpened(@NonNull com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdClicked(@NonNull com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdClosed(@NonNull com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {
            // A shown ad is spent: the next one is loaded for a later open.
            smaatoAdReady = false;
            Interstitial.loadAd("YOUR_SMAATO_AD_SPACE_ID", new SmaatoListener());
            openPendingChat();
        }

        @Override
        public void onAdTTLExpired(@NonNull com.smaato.sdk.interstitial.InterstitialAd interstitialAd) {

        }

        @Override
        public void onAdError(@NonNull com.smaato.sdk.interstitial.InterstitialAd interstitialAd,
                              @NonNull InterstitialError interstitialError) {

        }

    }

    /**
     * Static because it touches no adapter state; the constructor finds each ad view once so
     * onBindViewHolder can fill them directly.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdLayout adLayout;
        public MediaView iconView;
        public MediaView mediaView;
        public TextView titleView;
        public TextView bodyView;
        public TextView socialContextView;
        public TextView sponsoredLabel;
        public Button callToActionButton;
        public LinearLayout choicesContainer;

        public NativeAdViewHolder(NativeAdLayout layout) {
            super(layout);
            adLayout = layout;
            mediaView = layout.findViewById(R.id.native_ad_media);
            titleView = layout.findViewById(R.id.native_ad_title);
            bodyView = layout.findViewById(R.id.native_ad_body);
            socialContextView = layout.findViewById(R.id.native_ad_social_context);
            sponsoredLabel = layout.findViewById(R.id.native_ad_sponsored_label);
            callToActionButton = layout.findViewById(R.id.native_ad_call_to_action);
            iconView = layout.findViewById(R.id.native_ad_icon);
            choicesContainer = layout.findViewById(R.id.ad_choices_container);
        }
    }

    /**
     * Finds each row view once, so onBindViewHolder sets text, time, photo and the unread
     * indicator straight on these fields.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        public ImageView profileImage;
        public TextView nameView;
        public TextView lastMessageView;
        public TextView deliveredView;
        public RelativeTimeTextView timeView;
        public LinearLayout cardLayout;
        public ImageView unreadIndicator;

        public ChatViewHolder(@NonNull View chatRowCard) {
            super(chatRowCard);
            profileImage = chatRowCard.findViewById(R.id.profile_image);
            nameView = chatRowCard.findViewById(R.id.name);
            lastMessageView = chatRowCard.findViewById(R.id.last_message);
            deliveredView = chatRowCard.findViewById(R.id.is_delivered);
            timeView = chatRowCard.findViewById(R.id.time);
            cardLayout = chatRowCard.findViewById(R.id.full_card);
            unreadIndicator = chatRowCard.findViewById(R.id.not_read_indicator);
        }
    }


}
