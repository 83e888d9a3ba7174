package com.zenranex.tcg;

/**
 * Each constant is an Android string resource ID: the high byte 0x7F marks the app's own package,
 * the next byte the resource type, and the low 16 bits the entry index. For example, 2131230862 is
 * 0x7F08008E, which is type 0x08, entry 142. Every ID here shares the 0x7F08 prefix, so a value
 * outside 2131230720..2131231015 would not belong to this table.
 */
public final class R$string {
    /**
     * The values must match the compiled resource table packaged with the app. Editing one by hand
     * makes getString and similar lookups return a different string or throw
     * Resources.NotFoundException.
     */
    public static final int Amount_HINT = 2131230862;
    public static final int Currency_HINT = 2131230850;
    public static final int FacServiceId_HINT = 2131230852;
    public static final int ItemCode_HINT = 2131230857;
    public static final int Key_HINT = 2131230860;
    public static final int PaymentType_HINT = 2131230859;
    public static final int ProductName_HINT = 2131230855;
    /**
     * Entry 0 of the string type (0x7F080000). Its offset from 2131230720 is its index in the
     * string table, and the other constants follow the same rule.
     */
    public static final int messenger_send_button_text = 2131230720;
    /**
     * The fields are sorted by name, not by ID, so adjacent lines do not have adjacent values.
     * Only the ID matters for a lookup, and the position in this file carries no meaning.
     */
    public static final int abc_action_bar_home_description = 2131230866;
    public static final int abc_action_bar_home_description_format = 2131230870;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230871;
    public static final int abc_action_bar_up_description = 2131230867;
    public static final int abc_action_menu_overflow_description = 2131230868;
    public static final int abc_action_mode_done = 2131230865;
    public static final int abc_activity_chooser_view_see_all = 2131230879;
    public static final int abc_activitychooserview_choose_application = 2131230878;
    public static final int abc_capital_off = 2131230884;
    public static final int abc_capital_on = 2131230883;
    public static final int abc_search_hint = 2131230873;
    public static final int abc_searchview_description_clear = 2131230875;
    public static final int abc_searchview_description_query = 2131230874;
    public static final int abc_searchview_description_search = 2131230872;
    public static final int abc_searchview_description_submit = 2131230876;
    public static final int abc_searchview_description_voice = 2131230877;
    public static final int abc_shareactionprovider_share_with = 2131230881;
    public static final int abc_shareactionprovider_share_with_application = 2131230880;
    public static final int abc_toolbar_collapse_description = 2131230869;
    /**
     * Because these are static final int constants, javac copies each value into the classes that
     * use it. Classes compiled against a different copy of this table keep the old numbers until
     * they are recompiled.
     */
    public static final int accept = 2131230739;
    public static final int achievement_card_master = 2131230990;
    public static final int achievement_diplomatic = 2131231000;
    public static final int achievement_disenchanter = 2131231002;
    public static final int achievement_excellent_skills = 2131230993;
    public static final int achievement_first_orange_card = 2131230991;
    public static final int achievement_grow_up = 2131230998;
    public static final int achievement_king_of_arena = 2131231001;
    public static final int achievement_ladder_dominater = 2131231003;
    public static final int achievement_lead_your_army = 2131230992;
    public static final int achievement_mana_burn = 2131230999;
    public static final int achievement_sheep_trainer = 2131230997;
    public static final int achievement_sniper = 2131230996;
    public static final int achievement_winning_streak_5 = 2131230994;
    public static final int achievement_winning_streak_9 = 2131230995;
    /**
     * Entries such as this one are read only as resource IDs. The string content lives in the
     * resource files, not in this class.
     */
    public static final int af_key = 2131231012;
    public static final int amount = 2131230861;
    public static final int appId = 2131231006;
    public static final int appKey = 2131231007;
    public static final int app_id = 2131230988;
    public static final int app_name = 2131230844;
    public static final int appbar_scrolling_view_behavior = 2131230885;
    /**
     * Resource names that come from bundled libraries share the same ID space as the app's own
     * names. Each name maps to exactly one ID here, with no duplicates.
     */
    public static final int auth_google_play_services_client_facebook_display_name = 2131230744;
    public static final int auth_google_play_services_client_google_display_name = 2131230743;
    public static final int cast_notification_connected_message = 2131230748;
    public static final int cast_notification_connecting_message = 2131230747;
    public static final int cast_notification_disconnect = 2131230749;
    public static final int channel = 2131231008;
    public static final int character_counter_pattern = 2131230886;
    public static final int com_facebook_image_download_unknown_error = 2131230734;
    public static final int com_facebook_internet_permission_error_message = 2131230732;
    public static final int com_facebook_internet_permission_error_title = 2131230731;
    public static final int com_facebook_like_button_liked = 2131230722;
    public static final int com_facebook_like_button_not_liked = 2131230721;
    public static final int com_facebook_loading = 2131230730;
    public static final int com_facebook_loginview_cancel_action = 2131230729;
    public static final int com_facebook_loginview_log_in_button = 2131230724;
    public static final int com_facebook_loginview_log_in_button_long = 2131230725;
    public static final int com_facebook_loginview_log_out_action = 2131230728;
    public static final int com_facebook_loginview_log_out_button = 2131230723;
    public static final int com_facebook_loginview_logged_in_as = 2131230726;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131230727;
    public static final int com_facebook_send_button_text = 2131230736;
    public static final int com_facebook_share_button_text = 2131230735;
    public static final int com_facebook_tooltip_default = 2131230733;
    public static final int common_android_wear_notification_needs_update_text = 2131230752;
    public static final int common_android_wear_update_text = 2131230765;
    public static final int common_android_wear_update_title = 2131230763;
    public static final int common_google_play_services_api_unavailable_text = 2131230777;
    public static final int common_google_play_services_enable_button = 2131230761;
    public static final int common_google_play_services_enable_text = 2131230760;
    public static final int common_google_play_services_enable_title = 2131230759;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131230754;
    public static final int common_google_play_services_install_button = 2131230758;
    public static final int common_google_play_services_install_text_phone = 2131230756;
    public static final int common_google_play_services_install_text_tablet = 2131230757;
    public static final int common_google_play_services_install_title = 2131230755;
    public static final int common_google_play_services_invalid_account_text = 2131230771;
    public static final int common_google_play_services_invalid_account_title = 2131230770;
    public static final int common_google_play_services_needs_enabling_title = 2131230753;
    public static final int common_google_play_services_network_error_text = 2131230769;
    public static final int common_google_play_services_network_error_title = 2131230768;
    public static final int common_google_play_services_notification_needs_update_title = 2131230751;
    public static final int common_google_play_services_notification_ticker = 2131230750;
    public static final int common_google_play_services_sign_in_failed_text = 2131230779;
    public static final int common_google_play_services_sign_in_failed_title = 2131230778;
    public static final int common_google_play_services_unknown_issue = 2131230772;
    public static final int common_google_play_services_unsupported_text = 2131230774;
    public static final int common_google_play_services_unsupported_title = 2131230773;
    public static final int common_google_play_services_update_button = 2131230775;
    public static final int common_google_play_services_update_text = 2131230764;
    public static final int common_google_play_services_update_title = 2131230762;
    public static final int common_google_play_services_updating_text = 2131230767;
    public static final int common_google_play_services_updating_title = 2131230766;
    public static final int common_open_on_phone = 2131230776;
    public static final int common_signin_button_text = 2131230745;
    public static final int common_signin_button_text_long = 2131230746;
    public static final int create_calendar_message = 2131230742;
    public static final int create_calendar_title = 2131230741;
    public static final int currency = 2131230849;
    public static final int customerId = 2131230848;
    public static final int decline = 2131230740;
    public static final int dgts__call_me = 2131230831;
    public static final int dgts__calling = 2131230832;
    public static final int dgts__confirmation_code = 2131230802;
    public static final int dgts__confirmation_edit_hint = 2131230803;
    public static final int dgts__confirmation_error = 2131230804;
    public static final int dgts__confirmation_error_alternative = 2131230805;
    public static final int dgts__confirmation_expired = 2131230806;
    public static final int dgts__continue = 2131230833;
    public static final int dgts__country_spinner_format = 2131230834;
    public static final int dgts__digits_logo_desc = 2131230807;
    public static final int dgts__digits_logo_name_desc = 2131230808;
    public static final int dgts__dismiss = 2131230809;
    public static final int dgts__done = 2131230835;
    public static final int dgts__email_request_edit_hint = 2131230836;
    public static final int dgts__email_request_title = 2131230837;
    public static final int dgts__find_your_friends = 2131230810;
    public static final int dgts__image_header_description = 2131230811;
    public static final int dgts__invalid_email = 2131230838;
    public static final int dgts__login_digits_text = 2131230812;
    public static final int dgts__network_error = 2131230813;
    public static final int dgts__not_now = 2131230814;
    public static final int dgts__okay = 2131230815;
    public static final int dgts__phone_number_edit_hint = 2131230816;
    public static final int dgts__phone_number_text = 2131230817;
    public static final int dgts__pin_code_verification_title = 2131230818;
    public static final int dgts__resend_confirmation_text = 2131230819;
    public static final int dgts__sending = 2131230839;
    public static final int dgts__success_desc = 2131230820;
    public static final int dgts__terms_email_request = 2131230840;
    public static final int dgts__terms_text = 2131230821;
    public static final int dgts__terms_text_call_me = 2131230841;
    public static final int dgts__terms_text_create = 2131230822;
    public static final int dgts__terms_text_sign_in = 2131230823;
    public static final int dgts__try_again = 2131230824;
    public static final int dgts__try_again_confirmation = 2131230825;
    public static final int dgts__try_again_email = 2131230842;
    public static final int dgts__try_again_phone_number = 2131230826;
    public static final int dgts__try_another_phone = 2131230827;
    public static final int dgts__unsupported_operator_error = 2131230843;
    public static final int dgts__upload_contacts = 2131230828;
    public static final int dgts__verification_code = 2131230829;
    public static final int dgts_pin_code_terms = 2131230830;
    public static final int facServiceId = 2131230851;
    public static final int facTradeSeq = 2131230853;
    /**
     * The numbering runs up to entry 295 (2131231015 - 2131230720). Adding a string resource can
     * shift entries, so code should store the constant name, never the raw number.
     */
    public static final int facebook_app_id = 2131231009;
    public static final int hs__app_review_button = 2131230887;
    public static final int hs__attach_screenshot_btn = 2131230888;
    public static final int hs__attach_screenshot_button = 2131230889;
    public static final int hs__ca_msg = 2131230890;
    public static final int hs__change_btn = 2131230891;
    public static final int hs__chat_hint = 2131230892;
    public static final int hs__confirmation_footer_msg = 2131230893;
    public static final int hs__confirmation_msg = 2131230894;
    public static final int hs__contact_us_btn = 2131230895;
    public static final int hs__conversation_detail_error = 2131230896;
    public static final int hs__conversation_end_msg = 2131230897;
    public static final int hs__conversation_header = 2131230898;
    public static final int hs__conversation_started_message = 2131230899;
    public static final int hs__copy = 2131230900;
    public static final int hs__could_not_open_attachment_msg = 2131230901;
    public static final int hs__could_not_reach_support_msg = 2131230902;
    public static final int hs__cr_msg = 2131230903;
    public static final int hs__csat_additonal_feedback_message = 2131230904;
    public static final int hs__csat_dislike_message = 2131230905;
    public static final int hs__csat_like_message = 2131230906;
    public static final int hs__csat_message = 2131230907;
    public static final int hs__csat_option_message = 2131230908;
    public static final int hs__csat_ratingbar = 2131230909;
    public static final int hs__csat_submit_toast = 2131230910;
    public static final int hs__data_not_found_msg = 2131230911;
    public static final int hs__default_notification_content_title = 2131230912;
    public static final int hs__description_invalid_length_error = 2131230913;
    public static final int hs__dm_video_loading = 2131230914;
    public static final int hs__done_btn = 2131230915;
    public static final int hs__email_hint = 2131230916;
    public static final int hs__email_required_hint = 2131230917;
    public static final int hs__empty_section = 2131230918;
    public static final int hs__faq_fetching_fail_message = 2131230919;
    public static final int hs__faq_header = 2131230920;
    public static final int hs__faqs_search_footer = 2131230921;
    public static final int hs__feedback_button = 2131230922;
    public static final int hs__fetching_faqs_message = 2131230923;
    public static final int hs__file_not_found_msg = 2131230924;
    public static final int hs__file_type_audio = 2131230925;
    public static final int hs__file_type_csv = 2131230926;
    public static final int hs__file_type_ms_office = 2131230927;
    public static final int hs__file_type_pdf = 2131230928;
    public static final int hs__file_type_rtf = 2131230929;
    public static final int hs__file_type_text = 2131230930;
    public static final int hs__file_type_unknown = 2131230931;
    public static final int hs__file_type_video = 2131230932;
    public static final int hs__help_header = 2131230933;
    public static final int hs__image_attachment = 2131230934;
    public static final int hs__image_not_available = 2131230935;
    public static final int hs__invalid_description_error = 2131230936;
    public static final int hs__invalid_email_error = 2131230937;
    public static final int hs__mark_helpful_toast = 2131230938;
    public static final int hs__mark_no = 2131230939;
    public static final int hs__mark_unhelpful_toast = 2131230940;
    public static final int hs__mark_yes = 2131230941;
    public static final int hs__mark_yes_no_question = 2131230942;
    public static final int hs__network_error_msg = 2131230943;
    public static final int hs__network_unavailable_msg = 2131230944;
    public static final int hs__new_conversation_btn = 2131230945;
    public static final int hs__new_conversation_header = 2131230946;
    public static final int hs__new_conversation_hint = 2131230947;
    public static final int hs__no_search_results_message = 2131230948;
    public static final int hs__notification_content_text = 2131230949;
    public static final int hs__permission_denied_message = 2131230950;
    public static final int hs__permission_denied_snackbar_action = 2131230951;
    public static final int hs__permission_not_granted = 2131230952;
    public static final int hs__permission_rationale_snackbar_action_label = 2131230953;
    public static final int hs__question_header = 2131230954;
    public static final int hs__question_helpful_message = 2131230955;
    public static final int hs__question_unhelpful_message = 2131230956;
    public static final int hs__rate_button = 2131230957;
    public static final int hs__remove_screenshot_btn = 2131230958;
    public static final int hs__retry_faq_fetching_button = 2131230959;
    public static final int hs__review_accepted_message = 2131230960;
    public static final int hs__review_close_button = 2131230961;
    public static final int hs__review_message = 2131230962;
    public static final int hs__review_request_message = 2131230963;
    public static final int hs__review_title = 2131230964;
    /**
     * This entry is out of alphabetical ID order (2131230987, after hs__username_hint at
     * 2131230986). Callers must not infer one ID from another by arithmetic.
     */
    public static final int hs__screen_type = 2131230987;
    public static final int hs__screenshot_add = 2131230965;
    public static final int hs__screenshot_cloud_attach_error = 2131230966;
    public static final int hs__screenshot_limit_error = 2131230967;
    public static final int hs__screenshot_remove = 2131230968;
    public static final int hs__screenshot_sent_msg = 2131230969;
    public static final int hs__screenshot_upload_error_msg = 2131230970;
    public static final int hs__search_footer = 2131230971;
    public static final int hs__search_hint = 2131230972;
    public static final int hs__search_result_message = 2131230973;
    public static final int hs__search_result_title = 2131230974;
    public static final int hs__search_title = 2131230975;
    public static final int hs__select_a_question_message = 2131230976;
    public static final int hs__send_anyway = 2131230977;
    public static final int hs__send_msg_btn = 2131230978;
    public static final int hs__sending_fail_msg = 2131230979;
    public static final int hs__sending_msg = 2131230980;
    public static final int hs__solved_btn = 2131230981;
    public static final int hs__starting_download = 2131230982;
    public static final int hs__submit_conversation_btn = 2131230983;
    public static final int hs__unsolved_btn = 2131230984;
    public static final int hs__username_blank_error = 2131230985;
    public static final int hs__username_hint = 2131230986;
    public static final int hs_api_key = 2131231013;
    public static final int hs_app_id = 2131231015;
    public static final int hs_domain = 2131231014;
    public static final int itemCode = 2131230856;
    public static final int kit_name = 2131230786;
    public static final int ldGameId = 2131231004;
    public static final int ldGameKey = 2131231005;
    public static final int lj_log_key = 2131231010;
    public static final int options = 2131230846;
    public static final int package_name = 2131230989;
    public static final int paybtn = 2131230864;
    public static final int paymentType = 2131230858;
    public static final int productName = 2131230854;
    public static final int purc_Title = 2131230863;
    public static final int sandBoxMode = 2131230847;
    public static final int status_bar_notification_info_overflow = 2131230882;
    public static final int store_picture_message = 2131230738;
    public static final int store_picture_title = 2131230737;
    public static final int tdga_id = 2131231011;
    public static final int title = 2131230845;
    public static final int tw__allow_btn_txt = 2131230781;
    public static final int tw__composer_hint = 2131230797;
    public static final int tw__favorite_tweet = 2131230795;
    public static final int tw__favorited_tweet = 2131230796;
    public static final int tw__install = 2131230798;
    public static final int tw__loading_tweet = 2131230787;
    public static final int tw__login_btn_txt = 2131230782;
    public static final int tw__max_tweet_chars = 2131230799;
    public static final int tw__not_now_btn_txt = 2131230783;
    public static final int tw__play_store = 2131230800;
    public static final int tw__post_tweet = 2131230801;
    public static final int tw__relative_date_format_long = 2131230788;
    public static final int tw__relative_date_format_short = 2131230789;
    public static final int tw__retweeted_by_format = 2131230790;
    public static final int tw__share_content_format = 2131230791;
    public static final int tw__share_email_desc = 2131230784;
    public static final int tw__share_email_title = 2131230785;
    public static final int tw__share_subject_format = 2131230792;
    public static final int tw__share_tweet = 2131230793;
    public static final int tw__tweet_content_description = 2131230794;
    public static final int wallet_buy_button_place_holder = 2131230780;

    /**
     * The public no-argument constructor is never needed for lookups, since every member is
     * static. Instances hold no state.
     */
    public R$string() {
    }
}
