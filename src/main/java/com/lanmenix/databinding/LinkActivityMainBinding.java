/*
 * Binds the link_activity_main tree, a RelativeLayout root holding a content frame, a
 * ConstraintLayout and six tabs. The tabs are, in order, coldplay, health, main, shop, sport and
 * user. Each tab has a RelativeLayout container, a LottieAnimationView and a TextView; health adds
 * a playing image and user adds a red-dot image. bind checks all 22 children one after another and
 * builds the binding only if every one is present. The first missing child ends the chain and is
 * named in the exception.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.R;

public final class LinkActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from id flContent, the first view bind looks up.
   */
  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Declared as ConstraintLayout despite its field name; the view with id linear_layout must be of
   * that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  /**
   * Container for the coldplay tab, found by tab_coldplay_all; every tab follows the same pattern,
   * with an _all container, an _img animation view and a _text label.
   */
  @NonNull
  public final RelativeLayout coldplayTab;

  @NonNull
  public final LottieAnimationView coldplayImage;

  @NonNull
  public final TextView coldplayText;

  @NonNull
  public final RelativeLayout healthTab;

  @NonNull
  public final LottieAnimationView healthImage;

  /**
   * Only the health tab has this second image, found by tab_health_img_playing next to its
   * animation view.
   */
  @NonNull
  public final ImageView healthPlayingImage;

  @NonNull
  public final TextView healthText;

  @NonNull
  public final RelativeLayout mainTab;

  /**
   * Typed as LottieAnimationView like every tab's _img view, so each of those ids must point to
   * that class.
   */
  @NonNull
  public final LottieAnimationView mainImage;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final RelativeLayout shopTab;

  @NonNull
  public final LottieAnimationView shopImage;

  @NonNull
  public final TextView shopText;

  @NonNull
  public final RelativeLayout sportTab;

  @NonNull
  public final LottieAnimationView sportImage;

  @NonNull
  public final TextView sportText;

  @NonNull
  public final RelativeLayout userTab;

  @NonNull
  public final LottieAnimationView userImage;

  /**
   * Extra ImageView found by tab_user_red; no other tab has a matching field.
   */
  @NonNull
  public final ImageView userRedDot;

  @NonNull
  public final TextView userText;

  /**
   * Takes the root plus 22 children in the same order bind finds them; it is private, so only bind
   * calls it.
   */
  private LinkActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull ConstraintLayout linearLayout,
      @NonNull RelativeLayout coldplayTab, @NonNull LottieAnimationView coldplayImage,
      @NonNull TextView coldplayText, @NonNull RelativeLayout healthTab,
      @NonNull LottieAnimationView healthImage, @NonNull ImageView healthPlayingImage,
      @NonNull TextView healthText, @NonNull RelativeLayout mainTab,
      @NonNull LottieAnimationView mainImage, @NonNull TextView mainText,
      @NonNull RelativeLayout shopTab, @NonNull LottieAnimationView shopImage,
      @NonNull TextView shopText, @NonNull RelativeLayout sportTab,
      @NonNull LottieAnimationView sportImage, @NonNull TextView sportText,
      @NonNull RelativeLayout userTab, @NonNull LottieAnimationView userImage,
      @NonNull ImageView userRedDot, @NonNull TextView userText) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.linearLayout = linearLayout;
    this.coldplayTab = coldplayTab;
    this.coldplayImage = coldplayImage;
    this.coldplayText = coldplayText;
    this.healthTab = healthTab;
    this.healthImage = healthImage;
    this.healthPlayingImage = healthPlayingImage;
    this.healthText = healthText;
    this.mainTab = mainTab;
    this.mainImage = mainImage;
    this.mainText = mainText;
    this.shopTab = shopTab;
    this.shopImage = shopImage;
    this.shopText = shopText;
    this.sportTab = sportTab;
    this.sportImage = sportImage;
    this.sportText = sportText;
    this.userTab = userTab;
    this.userImage = userImage;
    this.userRedDot = userRedDot;
    this.userText = userText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root; addView below attaches it when asked, and that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.link_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The nested ifs run 22 lookups in a fixed order. id is updated just before each one, so on
    // failure it names the first absent view and nothing after it is searched. Example: if
    // tab_shop_img is missing, the frame, container and the coldplay, health and main tabs (13
    // views) plus tab_shop_all were found, and id is R.id.tab_shop_img.
    missingId: {
      id = R.id.flContent;
      FrameLayout contentFrame = rootView.findViewById(R.id.flContent);
      if (contentFrame != null) {
        id = R.id.linear_layout;
        ConstraintLayout linearLayout = rootView.findViewById(R.id.linear_layout);
        if (linearLayout != null) {
          // Coldplay tab: container, animation, text.
          id = R.id.tab_coldplay_all;
          RelativeLayout coldplayTab = rootView.findViewById(R.id.tab_coldplay_all);
          if (coldplayTab != null) {
            id = R.id.tab_coldplay_img;
            LottieAnimationView coldplayImage = rootView.findViewById(R.id.tab_coldplay_img);
            if (coldplayImage != null) {
              id = R.id.tab_coldplay_text;
              TextView coldplayText = rootView.findViewById(R.id.tab_coldplay_text);
              if (coldplayText != null) {
                // Health tab takes four lookups, one more than most tabs, because of the playing
                // image.
                id = R.id.tab_health_all;
                RelativeLayout healthTab = rootView.findViewById(R.id.tab_health_all);
                if (healthTab != null) {
                  id = R.id.tab_health_img;
                  LottieAnimationView healthImage = rootView.findViewById(R.id.tab_health_img);
                  if (healthImage != null) {
                    id = R.id.tab_health_img_playing;
                    ImageView healthPlayingImage = rootView.findViewById(R.id.tab_health_img_playing);
                    if (healthPlayingImage != null) {
                      id = R.id.tab_health_text;
                      TextView healthText = rootView.findViewById(R.id.tab_health_text);
                      if (healthText != null) {
                        // Main tab: container, animation, text.
                        id = R.id.tab_main_all;
                        RelativeLayout mainTab = rootView.findViewById(R.id.tab_main_all);
                        if (mainTab != null) {
                          id = R.id.tab_main_img;
                          LottieAnimationView mainImage = rootView.findViewById(R.id.tab_main_img);
                          if (mainImage != null) {
                            id = R.id.tab_main_text;
                            TextView mainText = rootView.findViewById(R.id.tab_main_text);
                            if (mainText != null) {
                              // Shop tab: container, animation, text.
                              id = R.id.tab_shop_all;
                              RelativeLayout shopTab = rootView.findViewById(R.id.tab_shop_all);
                              if (shopTab != null) {
                                id = R.id.tab_shop_img;
                                LottieAnimationView shopImage = rootView.findViewById(R.id.tab_shop_img);
                                if (shopImage != null) {
                                  id = R.id.tab_shop_text;
                                  TextView shopText = rootView.findViewById(R.id.tab_shop_text);
                                  if (shopText != null) {
                                    // Sport tab: container, animation, text.
                                    id = R.id.tab_sport_all;
                                    RelativeLayout sportTab = rootView.findViewById(R.id.tab_sport_all);
                                    if (sportTab != null) {
                                      id = R.id.tab_sport_img;
                                      LottieAnimationView sportImage = rootView.findViewById(R.id.tab_sport_img);
                                      if (sportImage != null) {
                                        id = R.id.tab_sport_text;
                                        TextView sportText = rootView.findViewById(R.id.tab_sport_text);
                                        if (sportText != null) {
                                          // User tab takes four lookups, the last being the
                                          // red-dot image and then the label.
                                          id = R.id.tab_user_all;
                                          RelativeLayout userTab = rootView.findViewById(R.id.tab_user_all);
                                          if (userTab != null) {
                                            id = R.id.tab_user_img;
                                            LottieAnimationView userImage = rootView.findViewById(R.id.tab_user_img);
                                            if (userImage != null) {
                                              id = R.id.tab_user_red;
                                              ImageView userRedDot = rootView.findViewById(R.id.tab_user_red);
                                              if (userRedDot != null) {
                                                id = R.id.tab_user_text;
                                                TextView userText = rootView.findViewById(R.id.tab_user_text);
                                                if (userText != null) {
                                                  // The root is cast to RelativeLayout only here,
                                                  // after all 22 children have been found.
                                                  return new LinkActivityMainBinding((RelativeLayout) rootView,
                                                      contentFrame, linearLayout, coldplayTab,
                                                      coldplayImage, coldplayText, healthTab,
                                                      healthImage, healthPlayingImage, healthText,
                                                      mainTab, mainImage, mainText, shopTab,
                                                      shopImage, shopText, sportTab, sportImage,
                                                      sportText, userTab, userImage, userRedDot,
                                                      userText);
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Reached only when one of the 22 checks failed, with id naming that view.
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name, such as one ending in tab_user_text
    // when only that label is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
