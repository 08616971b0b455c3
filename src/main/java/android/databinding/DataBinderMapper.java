/*
 * Turns data-binding keys into the objects the binding runtime needs, for the layouts of the
 * com.renlano app. getLayoutId maps a "layout/<name>_0" tag string to a layout resource id, and
 * getDataBinder maps that id to a binding by calling the matching generated class's static bind.
 * convertBrIdToString maps a small integer binding-property id to its name through a fixed array.
 * The class keeps no per-instance state; the only shared data is the static name array in
 * InnerBrLookup, and nothing here writes to it. A layout is only fully supported when its tag
 * string, its resource id and its binding class line up across both switches.
 */
package android.databinding;

import android.view.View;

import com.renlano.databinding.ActivityDeviceConnectingBinding;
import com.renlano.databinding.ActivityHomeBinding;
import com.renlano.databinding.ActivityImageCropBinding;
import com.renlano.databinding.ActivitySleepTipsBinding;
import com.renlano.databinding.ActivityTutorialsBinding;
import com.renlano.databinding.ActivityWebViewBinding;
import com.renlano.databinding.DialogDobPickerBinding;
import com.renlano.databinding.DialogGenderPickerBinding;
import com.renlano.databinding.FragmentCalibrateThimBinding;
import com.renlano.databinding.FragmentChangeEmailBinding;
import com.renlano.databinding.FragmentChangePasswordBinding;
import com.renlano.databinding.FragmentChangeSuccessBinding;
import com.renlano.databinding.FragmentChargeThimBinding;
import com.renlano.databinding.FragmentCommunicateDataBinding;
import com.renlano.databinding.FragmentConfirmMailBinding;
import com.renlano.databinding.FragmentConnectBleThimBinding;
import com.renlano.databinding.FragmentConnectThimBinding;
import com.renlano.databinding.FragmentCreateAccountBinding;
import com.renlano.databinding.FragmentCreateUserOrLoginBinding;
import com.renlano.databinding.FragmentEditProfileBinding;
import com.renlano.databinding.FragmentGetSleepDataBinding;
import com.renlano.databinding.FragmentLoginBinding;
import com.renlano.databinding.FragmentMyProfileBinding;
import com.renlano.databinding.FragmentMyThimBinding;
import com.renlano.databinding.FragmentPowerNapAlarmBinding;
import com.renlano.databinding.FragmentPowerNapGraphBinding;
import com.renlano.databinding.FragmentResetPasswordBinding;
import com.renlano.databinding.FragmentRetrieveFailedBinding;
import com.renlano.databinding.FragmentRetrieveSuccessBinding;
import com.renlano.databinding.FragmentRetrievingDataBinding;
import com.renlano.databinding.FragmentSendSettingsFailedBinding;
import com.renlano.databinding.FragmentSendingSettingsBinding;
import com.renlano.databinding.FragmentSettingsBinding;
import com.renlano.databinding.FragmentSleepDataBinding;
import com.renlano.databinding.FragmentSleepQuizMenuBinding;
import com.renlano.databinding.FragmentSleepQuizQuestionsBinding;
import com.renlano.databinding.FragmentSleepQuizResultsBinding;
import com.renlano.databinding.FragmentSleepRetrainAlarmBinding;
import com.renlano.databinding.FragmentSleepRetrainingGraphBinding;
import com.renlano.databinding.FragmentSleepTrackAlarmBinding;
import com.renlano.databinding.FragmentSleepTrackingGraphBinding;
import com.renlano.databinding.FragmentTermsBinding;
import com.renlano.databinding.LytCalibarateThimBinding;
import com.renlano.databinding.LytCalibratingBinding;
import com.renlano.databinding.LytDatePickerBinding;
import com.renlano.databinding.LytRatingBarBinding;
import com.renlano.databinding.LytThimCalibratedBinding;
import com.renlano.databinding.LytTutorialBinding;

/**
 * Maps layout resource ids and view tag strings to the ViewDataBinding classes for each data-bound
 * layout in com.renlano; every layout must appear consistently in getDataBinder, getLayoutId and the
 * imports, or binding for that layout fails.
 */
class DataBinderMapper {
  /**
   * Minimum SDK level of the app; ViewDataBinding reads it and, from 14 on, keeps a root view's
   * binding under the R.id.dataBinding tag key instead of the plain view tag.
   */
  final static int TARGET_MIN_SDK = 21;
  /**
   * Holds no state, so every instance answers every lookup identically and instances can be
   * created freely.
   */
  public DataBinderMapper() {
  }
  /**
   * Resolves one root view to its binding by switching on the layout resource id and delegating to
   * the static bind(view, bindingComponent) of the generated class for that layout; the component
   * is passed through untouched, and the concrete binding is returned as its ViewDataBinding
   * supertype.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Java case labels must be compile-time constants, so this switch only compiles while the
    // com.renlano.R.layout fields are constant final ints; each id may appear in only one case.
    switch(layoutId) {
      // Example: passing R.layout.activity_device_connecting returns whatever
      // ActivityDeviceConnectingBinding.bind builds from the given view and component.
      case  com.renlano.R.layout.activity_device_connecting:
        return ActivityDeviceConnectingBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.activity_home:
        return ActivityHomeBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.activity_image_crop:
        return ActivityImageCropBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.activity_sleep_tips:
        return ActivitySleepTipsBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.activity_tutorials:
        return ActivityTutorialsBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.activity_web_view:
        return ActivityWebViewBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.dialog_dob_picker:
        return DialogDobPickerBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.dialog_gender_picker:
        return DialogGenderPickerBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_calibrate_thim:
        return FragmentCalibrateThimBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_change_email:
        return FragmentChangeEmailBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_change_password:
        return FragmentChangePasswordBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_change_success:
        return FragmentChangeSuccessBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_charge_thim:
        return FragmentChargeThimBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_communicate_data:
        return FragmentCommunicateDataBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_confirm_mail:
        return FragmentConfirmMailBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_connect_ble_thim:
        return FragmentConnectBleThimBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_connect_thim:
        return FragmentConnectThimBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_create_account:
        return FragmentCreateAccountBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_create_user_or_login:
        return FragmentCreateUserOrLoginBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_edit_profile:
        return FragmentEditProfileBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_get_sleep_data:
        return FragmentGetSleepDataBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_login:
        return FragmentLoginBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_my_profile:
        return FragmentMyProfileBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_my_thim:
        return FragmentMyThimBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_power_nap_alarm:
        return FragmentPowerNapAlarmBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_power_nap_graph:
        return FragmentPowerNapGraphBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_reset_password:
        return FragmentResetPasswordBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_retrieve_failed:
        return FragmentRetrieveFailedBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_retrieve_success:
        return FragmentRetrieveSuccessBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_retrieving_data:
        return FragmentRetrievingDataBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_send_settings_failed:
        return FragmentSendSettingsFailedBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_sending_settings:
        return FragmentSendingSettingsBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_settings:
        return FragmentSettingsBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_sleep_data:
        return FragmentSleepDataBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_sleep_quiz_menu:
        return FragmentSleepQuizMenuBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_sleep_quiz_questions:
        return FragmentSleepQuizQuestionsBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_sleep_quiz_results:
        return FragmentSleepQuizResultsBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_sleep_retrain_alarm:
        return FragmentSleepRetrainAlarmBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_sleep_retraining_graph:
        return FragmentSleepRetrainingGraphBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_sleep_track_alarm:
        return FragmentSleepTrackAlarmBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_sleep_tracking_graph:
        return FragmentSleepTrackingGraphBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.fragment_terms:
        return FragmentTermsBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.lyt_calibarate_thim:
        return LytCalibarateThimBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.lyt_calibrating:
        return LytCalibratingBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.lyt_date_picker:
        return LytDatePickerBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.lyt_rating_bar:
        return LytRatingBarBinding.bind(view, bindingComponent);
      case  com.renlano.R.layout.lyt_thim_calibrated:
        return LytThimCalibratedBinding.bind(view, bindingComponent);
      // Each new data-bound layout needs its own case here returning its own binding class; a
      // layout left out falls through to the null below even if getLayoutId recognises its tag.
      case  com.renlano.R.layout.lyt_tutorial:
        return LytTutorialBinding.bind(view, bindingComponent);
    }
    // Reached for any id without a case, including the 0 that getLayoutId returns for an unknown
    // tag, so callers must handle a null binding.
    return null;
  }

  /**
   * Variant for a layout whose content is given as several root views; it ignores all three
   * arguments and returns null for every layout id, so none of the layouts listed above is
   * resolved through this path.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Maps a view tag such as "layout/fragment_login_0" to its layout id: a null tag gives 0 at
   * once, otherwise the tag's hash selects a case and an exact string comparison confirms it; 0 is
   * returned whenever no case both matches the hash and equals the tag.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // String.hashCode is fixed by the Java specification as a polynomial over the characters, so
    // the literal hash values in the cases below stay valid on every JVM; hashing once lets the
    // switch jump straight to the single candidate instead of comparing the tag against every
    // name.
    final int code = tag.hashCode();
    // The cases are sorted by ascending hash value, but order has no effect on the result; two
    // tags with the same hash could not have separate cases, since duplicate case labels do not
    // compile, and would have to share one case with two equals checks.
    switch(code) {
      // Worked example: the tag "layout/fragment_retrieve_failed_0" hashes to -2107752665, lands
      // here, passes the equals check and returns R.layout.fragment_retrieve_failed.
      case -2107752665: {
        // The equals check is needed because distinct strings can share a hash; a different tag
        // that happens to hash to -2107752665 fails here and ends with 0 instead of being taken
        // for this layout.
        if(tag.equals("layout/fragment_retrieve_failed_0")) {
          return com.renlano.R.layout.fragment_retrieve_failed;
        }
        // This break leaves the switch rather than moving on to the next case, so a hash match
        // whose string differs always ends at the return of 0 below.
        break;
      }
      case -1862145013: {
        if(tag.equals("layout/dialog_gender_picker_0")) {
          return com.renlano.R.layout.dialog_gender_picker;
        }
        break;
      }
      case -1816693549: {
        if(tag.equals("layout/lyt_date_picker_0")) {
          return com.renlano.R.layout.lyt_date_picker;
        }
        break;
      }
      case -1686928218: {
        if(tag.equals("layout/fragment_sleep_retrain_alarm_0")) {
          return com.renlano.R.layout.fragment_sleep_retrain_alarm;
        }
        break;
      }
      case -1677157303: {
        if(tag.equals("layout/fragment_sleep_tracking_graph_0")) {
          return com.renlano.R.layout.fragment_sleep_tracking_graph;
        }
        break;
      }
      case -1626802191: {
        if(tag.equals("layout/fragment_confirm_mail_0")) {
          return com.renlano.R.layout.fragment_confirm_mail;
        }
        break;
      }
      case -1526058021: {
        if(tag.equals("layout/activity_tutorials_0")) {
          return com.renlano.R.layout.activity_tutorials;
        }
        break;
      }
      case -1467803864: {
        if(tag.equals("layout/fragment_connect_thim_0")) {
          return com.renlano.R.layout.fragment_connect_thim;
        }
        break;
      }
      case -1206964977: {
        if(tag.equals("layout/fragment_edit_profile_0")) {
          return com.renlano.R.layout.fragment_edit_profile;
        }
        break;
      }
      case -1154357935: {
        if(tag.equals("layout/fragment_change_password_0")) {
          return com.renlano.R.layout.fragment_change_password;
        }
        break;
      }
      case -1136958708: {
        if(tag.equals("layout/fragment_connect_ble_thim_0")) {
          return com.renlano.R.layout.fragment_connect_ble_thim;
        }
        break;
      }
      case -1122806810: {
        if(tag.equals("layout/fragment_reset_password_0")) {
          return com.renlano.R.layout.fragment_reset_password;
        }
        break;
      }
      case -1072418673: {
        if(tag.equals("layout/fragment_change_success_0")) {
          return com.renlano.R.layout.fragment_change_success;
        }
        break;
      }
      case -986431952: {
        if(tag.equals("layout/fragment_login_0")) {
          return com.renlano.R.layout.fragment_login;
        }
        break;
      }
      case -780367080: {
        if(tag.equals("layout/lyt_calibrating_0")) {
          return com.renlano.R.layout.lyt_calibrating;
        }
        break;
      }
      case -764256879: {
        if(tag.equals("layout/lyt_calibarate_thim_0")) {
          return com.renlano.R.layout.lyt_calibarate_thim;
        }
        break;
      }
      case -726851079: {
        if(tag.equals("layout/dialog_dob_picker_0")) {
          return com.renlano.R.layout.dialog_dob_picker;
        }
        break;
      }
      case -598087865: {
        if(tag.equals("layout/activity_device_connecting_0")) {
          return com.renlano.R.layout.activity_device_connecting;
        }
        break;
      }
      case -586778276: {
        if(tag.equals("layout/activity_sleep_tips_0")) {
          return com.renlano.R.layout.activity_sleep_tips;
        }
        break;
      }
      case -493013060: {
        if(tag.equals("layout/fragment_sleep_track_alarm_0")) {
          return com.renlano.R.layout.fragment_sleep_track_alarm;
        }
        break;
      }
      case -448830547: {
        if(tag.equals("layout/fragment_sleep_data_0")) {
          return com.renlano.R.layout.fragment_sleep_data;
        }
        break;
      }
      case -383027624: {
        if(tag.equals("layout/lyt_thim_calibrated_0")) {
          return com.renlano.R.layout.lyt_thim_calibrated;
        }
        break;
      }
      case -382938192: {
        if(tag.equals("layout/activity_image_crop_0")) {
          return com.renlano.R.layout.activity_image_crop;
        }
        break;
      }
      case -221949217: {
        if(tag.equals("layout/lyt_rating_bar_0")) {
          return com.renlano.R.layout.lyt_rating_bar;
        }
        break;
      }
      case -162147953: {
        if(tag.equals("layout/fragment_sleep_quiz_results_0")) {
          return com.renlano.R.layout.fragment_sleep_quiz_results;
        }
        break;
      }
      case -125910089: {
        if(tag.equals("layout/fragment_retrieving_data_0")) {
          return com.renlano.R.layout.fragment_retrieving_data;
        }
        break;
      }
      case 136242748: {
        if(tag.equals("layout/fragment_power_nap_alarm_0")) {
          return com.renlano.R.layout.fragment_power_nap_alarm;
        }
        break;
      }
      case 142952491: {
        if(tag.equals("layout/fragment_calibrate_thim_0")) {
          return com.renlano.R.layout.fragment_calibrate_thim;
        }
        break;
      }
      case 233282737: {
        if(tag.equals("layout/fragment_my_profile_0")) {
          return com.renlano.R.layout.fragment_my_profile;
        }
        break;
      }
      case 278242086: {
        if(tag.equals("layout/fragment_sleep_quiz_questions_0")) {
          return com.renlano.R.layout.fragment_sleep_quiz_questions;
        }
        break;
      }
      case 293647131: {
        if(tag.equals("layout/activity_home_0")) {
          return com.renlano.R.layout.activity_home;
        }
        break;
      }
      case 443206604: {
        if(tag.equals("layout/lyt_tutorial_0")) {
          return com.renlano.R.layout.lyt_tutorial;
        }
        break;
      }
      case 537189642: {
        if(tag.equals("layout/fragment_charge_thim_0")) {
          return com.renlano.R.layout.fragment_charge_thim;
        }
        break;
      }
      case 566291355: {
        if(tag.equals("layout/fragment_retrieve_success_0")) {
          return com.renlano.R.layout.fragment_retrieve_success;
        }
        break;
      }
      case 697109804: {
        if(tag.equals("layout/activity_web_view_0")) {
          return com.renlano.R.layout.activity_web_view;
        }
        break;
      }
      case 899618038: {
        if(tag.equals("layout/fragment_get_sleep_data_0")) {
          return com.renlano.R.layout.fragment_get_sleep_data;
        }
        break;
      }
      case 1117800958: {
        if(tag.equals("layout/fragment_settings_0")) {
          return com.renlano.R.layout.fragment_settings;
        }
        break;
      }
      case 1155276291: {
        if(tag.equals("layout/fragment_sending_settings_0")) {
          return com.renlano.R.layout.fragment_sending_settings;
        }
        break;
      }
      case 1173226009: {
        if(tag.equals("layout/fragment_create_user_or_login_0")) {
          return com.renlano.R.layout.fragment_create_user_or_login;
        }
        break;
      }
      case 1287440445: {
        if(tag.equals("layout/fragment_send_settings_failed_0")) {
          return com.renlano.R.layout.fragment_send_settings_failed;
        }
        break;
      }
      case 1315516191: {
        if(tag.equals("layout/fragment_sleep_retraining_graph_0")) {
          return com.renlano.R.layout.fragment_sleep_retraining_graph;
        }
        break;
      }
      case 1338008057: {
        if(tag.equals("layout/fragment_power_nap_graph_0")) {
          return com.renlano.R.layout.fragment_power_nap_graph;
        }
        break;
      }
      case 1467090450: {
        if(tag.equals("layout/fragment_my_thim_0")) {
          return com.renlano.R.layout.fragment_my_thim;
        }
        break;
      }
      case 1542621390: {
        if(tag.equals("layout/fragment_terms_0")) {
          return com.renlano.R.layout.fragment_terms;
        }
        break;
      }
      case 1815082629: {
        if(tag.equals("layout/fragment_create_account_0")) {
          return com.renlano.R.layout.fragment_create_account;
        }
        break;
      }
      case 1869305809: {
        if(tag.equals("layout/fragment_communicate_data_0")) {
          return com.renlano.R.layout.fragment_communicate_data;
        }
        break;
      }
      // Each tag string here must match the name of the layout returned beside it, and its hash
      // must be the case value; a mismatch in either means the tag is never recognised and yields
      // 0.
      case 2052984552: {
        if(tag.equals("layout/fragment_sleep_quiz_menu_0")) {
          return com.renlano.R.layout.fragment_sleep_quiz_menu;
        }
        break;
      }
      // Highest hash value in the sorted sequence; a new layout's case may go anywhere in the
      // switch, but its value must be the exact hashCode of its full tag string, including the
      // "layout/" prefix and the "_0" suffix.
      case 2073846952: {
        if(tag.equals("layout/fragment_change_email_0")) {
          return com.renlano.R.layout.fragment_change_email;
        }
        break;
      }
    }
    // 0 is not a valid Android resource id, so it serves as the not-found result, and
    // getDataBinder has no case for it and yields null.
    return 0;
  }

  /**
   * Returns the property name stored at index id in InnerBrLookup.sKeys, so the integer id is the
   * array position: 0 gives "_all", 1 gives "user", and any other value, such as -1 or 2, gives
   * null.
   */
  String convertBrIdToString(int id) {
    // Both bounds are checked before indexing, so an out-of-range id produces null rather than an
    // ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Nested holder for the name table; its static array is built when the class is first used,
   * which here means the first call to convertBrIdToString. Names are found purely by position, so
   * inserting or reordering an entry changes which id maps to which name.
   */
  private static class InnerBrLookup {
    /**
     * Index 0 holds "_all" and index 1 holds "user"; the array length of 2 is what bounds the
     * range check in convertBrIdToString.
     */
    static String[] sKeys = new String[]{
            "_all",
            "user"};
  }
}
