/*
 * Helpers for the declaration flow of the dashboard. Screens are opened by handing an id and a
 * Bundle to DashboardActivity.executeAction. Option menus are attached to a fragment through the
 * activity as MenuHost and are bound to the fragment's view lifecycle. User choices in the
 * confirmation dialogs reach DialogHelper.showConfirmDialog as Function0 callbacks, and the quit
 * path ends in ExitDeclarationAction. The helpers keep no shared state between calls.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.style.LeadingMarginSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.view.MenuHost;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import app.dialog.DialogHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.webview2.WebViewFragment;

public final class PelsaDexExtensionsKt {
   public static final void openPelsaDex(DashboardActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "<this>");
      Bundle bundle = new Bundle();
      // The bundle goes unchanged to executeAction with the tag of WebViewFragment, carrying the
      // declaration URL and a localized title under the keys url and title.
      bundle.putString("url", MaafApp.getDeclarationAutoUrl());
      bundle.putString("title", activity.getString(R.string.declare_disaster_auto));
      activity.executeAction(WebViewFragment.fragmentTag(), bundle);
   }

   /**
    * codeRetour must not be null, and the exclusion screen is opened by the fixed id
    * "idPelsaDexExclusion".
    */
   public static final void openPelsaDexExclusion(DashboardActivity activity, boolean afterSave, String codeRetour) {
      Intrinsics.checkNotNullParameter(activity, "<this>");
      Intrinsics.checkNotNullParameter(codeRetour, "codeRetour");
      Bundle bundle = new Bundle();
      bundle.putBoolean("KEY_BUNDLE_APRES_ENREGISTREMENT", afterSave);
      bundle.putString("KEY_BUNDLE_CODE_RETOUR", codeRetour.toString());
      activity.executeAction("idPelsaDexExclusion", bundle);
   }

   public static final void applyBulletedText(TextView view, CharSequence textWithBullets) {
      Intrinsics.checkNotNullParameter(view, "<this>");
      Intrinsics.checkNotNullParameter(textWithBullets, "textWithBullets");
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTextSize(view.getTextSize());
      paint.setTypeface(view.getTypeface());
      // The width is measured with the view's own text size and typeface, so the indent matches
      // the bullet as it is actually drawn.
      float bulletWidth = paint.measureText("\u2022 ");
      SpannableStringBuilder builder = new SpannableStringBuilder(textWithBullets);
      LeadingMarginSpan span = new LeadingMarginSpan() {
         @Override
         public void drawLeadingMargin(Canvas canvas, Paint linePaint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
         }

         // Only the lines after the first are indented, so they line up with the text after the bullet.
         @Override
         public int getLeadingMargin(boolean first) {
            int margin;
            if (first) {
               margin = 0;
            } else {
               // The float width is truncated; for example, a measured width of 18.7 px gives an
               // indent of 18 px.
               margin = (int)bulletWidth;
            }

            return margin;
         }
      };
      // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The span covers the whole text, so the
      // first-line rule applies to the first line of each paragraph in it.
      builder.setSpan(span, 0, textWithBullets.length(), 17);
      view.setText(builder);
   }

   public static final void addSimpleDeclareMenu(Fragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "<this>");
      // The host activity serves as the MenuHost that the provider is registered with.
      MenuHost menuHost = fragment.requireActivity();
      Intrinsics.checkNotNullExpressionValue(menuHost, "requireActivity(...)");
      final class SimpleDeclareMenuProvider implements MenuProvider {
         @Override
         public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
            menuInflater.inflate(R.menu.menu_simple_declare_disaster_new, menu);
         }

         @Override
         public boolean onMenuItemSelected(MenuItem menuItem) {
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            // Every item is reported as handled, so no other menu callback receives the selection.
            return true;
         }
      }

      // Tying the provider to the view lifecycle owner with RESUMED shows the menu only while the
      // view is resumed and removes it when the view is destroyed.
      menuHost.addMenuProvider(new SimpleDeclareMenuProvider(), fragment.getViewLifecycleOwner(), Lifecycle.State.RESUMED);
   }

   public static final void addDeclareMenu(final Fragment fragment, final Function0<Unit> clear, final Function0<Unit> onClick) {
      Intrinsics.checkNotNullParameter(fragment, "<this>");
      Intrinsics.checkNotNullParameter(clear, "clear");
      Intrinsics.checkNotNullParameter(onClick, "onClick");
      MenuHost menuHost = fragment.requireActivity();
      Intrinsics.checkNotNullExpressionValue(menuHost, "requireActivity(...)");
      final class DeclareMenuProvider implements MenuProvider {
         @Override
         public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
            menuInflater.inflate(R.menu.menu_declare_disaster_new, menu);
         }

         @Override
         public boolean onMenuItemSelected(MenuItem menuItem) {
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            boolean handled = false;
            // Only the close item is handled. Any other item returns false so that other providers
            // can process it.
            if (menuItem.getItemId() == R.id.action_close) {
               handled = true;
               // onClick runs before the dialog appears, whatever the user chooses next.
               onClick.invoke();
               DialogHelper dialogHelper = DialogHelper.INSTANCE;
               Context context = fragment.requireContext();
               Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
               // The do-nothing action and the exit action are passed in the same order as the two
               // button labels. Only the exit action clears the data and leaves the flow.
               dialogHelper.showConfirmDialog(context, NoOpAction.INSTANCE, new ExitDeclarationAction(clear, fragment), "Continuer la déclaration", "Quitter la déclaration", "Toutes les informations saisies seront perdues.\n\nQue souhaitez-vous faire ?", "Quitter la déclaration de sinistre");
            }

            // Returning true only for the close item keeps it from also reaching the fragment's
            // own menu handling.
            return handled;
         }
      }

      menuHost.addMenuProvider(new DeclareMenuProvider(), fragment.getViewLifecycleOwner(), Lifecycle.State.RESUMED);
   }

   public static final void showUpdateDialog(final Fragment fragment, final Function0<Unit> clear) {
      Intrinsics.checkNotNullParameter(fragment, "<this>");
      Intrinsics.checkNotNullParameter(clear, "clear");
      DialogHelper dialogHelper = DialogHelper.INSTANCE;
      Context context = fragment.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
      final class DismissAction extends Lambda implements Function0 {
         DismissAction() {
            super(0);
         }

         public final void dismiss() {
            clear.invoke();
         }

         @Override
         public Object invoke() {
            this.dismiss();
            return Unit.INSTANCE;
         }
      }

      // Both dialog actions run clear, so the caller's cleanup happens whichever button is
      // pressed.
      Function0<Unit> dismissAction = new DismissAction();

      final class OpenStoreAction extends Lambda implements Function0 {
         OpenStoreAction() {
            super(0);
         }

         // Opens the Play Store app, falling back to the web store when it is missing.
         public final void openStore() {
            try {
               // If no app handles the market scheme, startActivity throws
               // ActivityNotFoundException and the web URL of the same store page is opened
               // instead.
               fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.brarivex.maafetmoi")));
            } catch (ActivityNotFoundException e) {
               fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.brarivex.maafetmoi")));
            }

            // clear runs after either branch succeeds. If the fallback startActivity also throws,
            // that exception propagates and clear is skipped.
            clear.invoke();
         }

         @Override
         public Object invoke() {
            this.openStore();
            return Unit.INSTANCE;
         }
      }

      OpenStoreAction openStoreAction = new OpenStoreAction();
      String cancelLabel = fragment.getString(R.string.annuler);
      Intrinsics.checkNotNullExpressionValue(cancelLabel, "getString(...)");
      String updateLabel = fragment.getString(R.string.version_force_update_btn2);
      Intrinsics.checkNotNullExpressionValue(updateLabel, "getString(...)");
      String message = fragment.getString(R.string.version_force_update2);
      Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
      // The empty string is passed as the dialog title, so only the message and the two buttons
      // carry text.
      dialogHelper.showConfirmDialog(context, dismissAction, openStoreAction, cancelLabel, updateLabel, message, "");
   }

   public static final <T> void toggleItem(List<T> list, T item) {
      Intrinsics.checkNotNullParameter(list, "<this>");
      // Membership is decided by equals. Because item has the generic type T, the call binds to
      // remove(Object) rather than remove(int), even when T is Integer. For example, toggling b in
      // [a, b] gives [a], and toggling c in [a] gives [a, c]. With duplicates, only the first
      // match is removed.
      if (list.contains(item)) {
         list.remove(item);
      } else {
         list.add(item);
      }

   }
}
