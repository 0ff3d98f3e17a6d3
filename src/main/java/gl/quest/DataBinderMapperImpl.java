/*
 * Maps Android layout resources to the data binding classes that wrap their inflated views, so the
 * data binding library can get a binding from a layout id and a root view. A static SparseIntArray
 * turns each R.layout id into an internal id from 1 to 92. getDataBinder uses that id to pick one
 * of two switch-based factory methods, each covering a block of 50 ids, and the matching case
 * checks the root view's tag before constructing the binding. getLayoutId works the other way,
 * turning a tag such as layout/activity_login_0 back into its R.layout id through a lazily built
 * HashMap. The constants, both tables, the switch cases and the tag strings must change together.
 */
package gl.quest;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import gl.quest.databinding.ActivityNetworkBinding;
import gl.quest.databinding.ActivityNewSearchBinding;
import gl.quest.databinding.ActivityProfileCompletedBinding;
import gl.quest.databinding.ActivityQuestAcceptedBinding;
import gl.quest.databinding.QuestDeletedBinding;
import gl.quest.databinding.QuestLoadingBinding;
import gl.quest.databinding.EditQuestBinding;
import gl.quest.databinding.FinishedQuestBinding;
import gl.quest.databinding.PublishQuestBinding;
import gl.quest.databinding.QuestPublishedBinding;
import gl.quest.databinding.QuestRefusedBinding;
import gl.quest.databinding.ResetPasswordBinding;
import gl.quest.databinding.ReviewTeamBinding;
import gl.quest.databinding.EditProfileBinding;
import gl.quest.databinding.SearchFragmentBinding;
import gl.quest.databinding.ToolbarListBinding;
import gl.quest.databinding.SelectSkillsForInviteBinding;
import gl.quest.databinding.SelectTeamMembersBinding;
import gl.quest.databinding.HashTagDetailsBinding;
import gl.quest.databinding.UpdateQuestBinding;
import gl.quest.databinding.ConnectUserInfoBinding;
import gl.quest.databinding.UserProfileBinding;
import gl.quest.databinding.WelcomeBinding;
import gl.quest.databinding.EditPostBindingImpl;
import gl.quest.databinding.EditPostButtonsBindingImpl;
import gl.quest.databinding.HashtagsFlowChooserBindingImpl;
import gl.quest.databinding.MyInterestedQuestsBindingImpl;
import gl.quest.databinding.MyMemberQuestsBindingImpl;
import gl.quest.databinding.MyQuestsBindingImpl;
import gl.quest.databinding.OnboardingHashtagsBindingImpl;
import gl.quest.databinding.OnboardingRecommendedInputBindingImpl;
import gl.quest.databinding.OnboardingSkillsChooserBindingImpl;
import gl.quest.databinding.OnboardingUserInputBindingImpl;
import gl.quest.databinding.FragmentPostsBindingImpl;
import gl.quest.databinding.QuestFragmentBindingImpl;
import gl.quest.databinding.SearchFragmentBindingImpl;
import gl.quest.databinding.SearchPostItemsFragmentBindingImpl;
import gl.quest.databinding.SelectedHashtagsConfirmFragmentBindingImpl;
import gl.quest.databinding.SkillDetailsQuestsFragmentBindingImpl;
import gl.quest.databinding.UserQuestsFragmentBindingImpl;
import gl.quest.databinding.ItemImagePickerBindingImpl;
import gl.quest.databinding.ImagePickerBindingImpl;
import gl.quest.databinding.ItemMainCommentBindingImpl;
import gl.quest.databinding.ItemMainMembersBindingImpl;
import gl.quest.databinding.ItemNewSearchBindingImpl;
import gl.quest.databinding.ItemOnboardingAppMessageBindingImpl;
import gl.quest.databinding.OnboardingDialogThreeButtonsBindingImpl;
import gl.quest.databinding.ItemOnboardingDialogThreeButtonsBinding;
import gl.quest.databinding.OnboardingFrameBindingImpl;
import gl.quest.databinding.OnboardingSingleDialogBindingImpl;
import gl.quest.databinding.OnboardingSpaceBindingImpl;
import gl.quest.databinding.OnboardingTitleBindingImpl;
import gl.quest.databinding.OnboardingToolbarBindingImpl;
import gl.quest.databinding.OnboardingUserMessageBindingImpl;
import gl.quest.databinding.OnboardingUserSkillsBindingImpl;
import gl.quest.databinding.OnboardingWelcomeBindingImpl;
import gl.quest.databinding.TitleSubtitleBindingImpl;
import gl.quest.databinding.PeopleBindingImpl;
import gl.quest.databinding.PeopleSkillDetailsBindingImpl;
import gl.quest.databinding.PostImageBindingImpl;
import gl.quest.databinding.PostSearchBindingImpl;
import gl.quest.databinding.QuestNotificationBinding;
import gl.quest.databinding.ProfileQuestsItemBinding;
import gl.quest.databinding.ProfileQuestsInterestedItemBinding;
import gl.quest.databinding.QuestItemBinding;
import gl.quest.databinding.QuestMembersSearchBinding;
import gl.quest.databinding.InviteMemberBinding;
import gl.quest.databinding.ReviewTeamMemberBinding;
import gl.quest.databinding.SearchUserItemBinding;
import gl.quest.databinding.ItemSearchResultBinding;
import gl.quest.databinding.SearchRecentQueryBinding;
import gl.quest.databinding.SearchSavePeopleItemBinding;
import gl.quest.databinding.SearchSaveTagItemBinding;
import gl.quest.databinding.SelectMembersInterestedItemBinding;
import gl.quest.databinding.ItemLinearBinding;
import gl.quest.databinding.ItemSelectMembersTagBindingImpl;
import gl.quest.databinding.ItemSelectTeamMembersBindingImpl;
import gl.quest.databinding.ItemSetupHashTagUserBindingImpl;
import gl.quest.databinding.ItemSkillDetailQuestBindingImpl;
import gl.quest.databinding.QuestCardBinding;
import gl.quest.databinding.QuestDetailBinding2;
import gl.quest.databinding.InviteSearchBinding;
import gl.quest.databinding.InvitationSentBinding;
import gl.quest.databinding.JoinQuestBinding;
import gl.quest.databinding.JoinedQuestBinding;
import gl.quest.databinding.QuestLaunchedBinding;
import gl.quest.databinding.LinkedinSkillsBinding;
import gl.quest.databinding.LoginBinding;
import gl.quest.databinding.QuestFragmentBinding2;
import gl.quest.databinding.QuestListItemBinding;
import gl.quest.databinding.ProfileFragmentBinding;
import gl.quest.databinding.PickerActivityBindingImpl;

import java.util.HashMap;

/**
 * Answers both kinds of lookup from static tables only, so an instance has no state of its own and
 * every instance gives the same answers. A lookup by layout id goes from resource id to internal
 * id, then to a factory switch, then to a binding. A lookup by tag goes from tag straight to
 * resource id. An unknown layout or tag yields null or 0 rather than an exception. A known layout
 * whose root view has a missing or unexpected tag raises one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run densely from 1 to 92, in the same order as the puts below. Starting at 1
   * matters because SparseIntArray.get returns 0 for an absent key, so 0 must never be a real id.
   * Density matters because getDataBinder picks a factory with (id - 1) / 50: ids 1 to 50 go to
   * createFirstBinding and ids 51 to 100 go to createSecondBinding.
   */
  private static final int LAYOUT_ACTIVITYEDITPROFILE = 1;
  private static final int LAYOUT_ACTIVITYIMAGEPICKER = 2;
  private static final int LAYOUT_ACTIVITYINVITEMEMBERS = 3;
  private static final int LAYOUT_ACTIVITYINVITESEARCH = 4;
  private static final int LAYOUT_ACTIVITYINVITESENT = 5;
  private static final int LAYOUT_ACTIVITYJOINQUEST = 6;
  private static final int LAYOUT_ACTIVITYJOINEDTOQUEST = 7;
  private static final int LAYOUT_ACTIVITYLAUNCHED = 8;
  private static final int LAYOUT_ACTIVITYLINKEDINSKILLS = 9;
  private static final int LAYOUT_ACTIVITYLOGIN = 10;
  private static final int LAYOUT_ACTIVITYMAIN = 11;
  private static final int LAYOUT_ACTIVITYMYNOTIFICATIONS = 12;
  private static final int LAYOUT_ACTIVITYMYPROFILE = 13;
  private static final int LAYOUT_ACTIVITYNETWORK = 14;
  private static final int LAYOUT_ACTIVITYNEWSEARCH = 15;
  private static final int LAYOUT_ACTIVITYPROFILECOMPLETED = 16;
  private static final int LAYOUT_ACTIVITYQUESTACCEPTED = 17;
  private static final int LAYOUT_ACTIVITYQUESTDELETED = 18;
  private static final int LAYOUT_ACTIVITYQUESTDETAILS = 19;
  private static final int LAYOUT_ACTIVITYQUESTEDIT = 20;
  private static final int LAYOUT_ACTIVITYQUESTFINISHED = 21;
  private static final int LAYOUT_ACTIVITYQUESTPUBLISH = 22;
  private static final int LAYOUT_ACTIVITYQUESTPUBLISHED = 23;
  private static final int LAYOUT_ACTIVITYQUESTREFUSED = 24;
  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 25;
  private static final int LAYOUT_ACTIVITYREVIEWTEAM = 26;
  private static final int LAYOUT_ACTIVITYSEARCH = 27;
  private static final int LAYOUT_ACTIVITYSEARCHSAVE = 28;
  private static final int LAYOUT_ACTIVITYSELECTSKILLSFORINVITE = 29;
  private static final int LAYOUT_ACTIVITYSELECTTEAMMEMBERS = 30;
  private static final int LAYOUT_ACTIVITYSKILLDETAILS = 31;
  private static final int LAYOUT_ACTIVITYUPDATEQUEST = 32;
  private static final int LAYOUT_ACTIVITYUSERCONNECT = 33;
  private static final int LAYOUT_ACTIVITYUSERPROFILE = 34;
  private static final int LAYOUT_ACTIVITYWELCOME = 35;
  private static final int LAYOUT_FRAGMENTCREATEPOST = 36;
  private static final int LAYOUT_FRAGMENTEDITPOST = 37;
  private static final int LAYOUT_FRAGMENTHASHTAGSFLOWCHOOSER = 38;
  private static final int LAYOUT_FRAGMENTMYINTERESTEDQUESTS = 39;
  private static final int LAYOUT_FRAGMENTMYMEMBERQUESTS = 40;
  private static final int LAYOUT_FRAGMENTMYQUESTS = 41;
  private static final int LAYOUT_FRAGMENTONBOARDINGHASHTAGS = 42;
  private static final int LAYOUT_FRAGMENTONBOARDINGRECOMMENDEDINPUT = 43;
  private static final int LAYOUT_FRAGMENTONBOARDINGSKILLSCHOOSER = 44;
  private static final int LAYOUT_FRAGMENTONBOARDINGUSERINPUT = 45;
  private static final int LAYOUT_FRAGMENTPOSTS = 46;
  private static final int LAYOUT_FRAGMENTQUEST = 47;
  private static final int LAYOUT_FRAGMENTSEARCH = 48;
  private static final int LAYOUT_FRAGMENTSEARCHPOSTITEMS = 49;
  /**
   * This is 50, the last id in the first block: (50 - 1) / 50 = 0, so its case lives in
   * createFirstBinding. If it were given a higher number, its case would also have to move to the
   * second factory.
   */
  private static final int LAYOUT_FRAGMENTSELECTEDHASHTAGSCONFIRM = 50;
  /**
   * This is 51, the first id in the second block: (51 - 1) / 50 = 1, so its case is in
   * createSecondBinding even though it is a fragment layout like those just above.
   */
  private static final int LAYOUT_FRAGMENTSKILLDETAILSQUESTS = 51;
  private static final int LAYOUT_FRAGMENTUSERQUESTS = 52;
  private static final int LAYOUT_ITEMIMAGEPICKER = 53;
  private static final int LAYOUT_ITEMIMAGEPICKERPHOTO = 54;
  private static final int LAYOUT_ITEMMAINCOMMENT = 55;
  private static final int LAYOUT_ITEMMAINMEMBERS = 56;
  private static final int LAYOUT_ITEMNEWSEARCH = 57;
  private static final int LAYOUT_ITEMONBOARDINGAPPMESSAGE = 58;
  private static final int LAYOUT_ITEMONBOARDINGDIALOG = 59;
  private static final int LAYOUT_ITEMONBOARDINGDIALOGTHREEBUTTONS = 60;
  private static final int LAYOUT_ITEMONBOARDINGLOADING = 61;
  private static final int LAYOUT_ITEMONBOARDINGSINGLEDIALOG = 62;
  private static final int LAYOUT_ITEMONBOARDINGSPACE = 63;
  private static final int LAYOUT_ITEMONBOARDINGTITLE = 64;
  private static final int LAYOUT_ITEMONBOARDINGTOOLBAR = 65;
  private static final int LAYOUT_ITEMONBOARDINGUSERMESSAGE = 66;
  private static final int LAYOUT_ITEMONBOARDINGUSERSKILLS = 67;
  private static final int LAYOUT_ITEMONBOARDINGWELCOME = 68;
  private static final int LAYOUT_ITEMONBOARDINGWELCOMEITEM = 69;
  private static final int LAYOUT_ITEMPEOPLE = 70;
  private static final int LAYOUT_ITEMPEOPLESKILLDETAILS = 71;
  private static final int LAYOUT_ITEMPOSTIMAGE = 72;
  private static final int LAYOUT_ITEMPOSTSEARCH = 73;
  private static final int LAYOUT_ITEMPROFILENOTIFICATION = 74;
  private static final int LAYOUT_ITEMPROFILEQUESTS = 75;
  private static final int LAYOUT_ITEMPROFILEQUESTSINTERESTED = 76;
  private static final int LAYOUT_ITEMPROFILEQUESTSMEMBER = 77;
  private static final int LAYOUT_ITEMQUESTMEMBERSSEARCH = 78;
  private static final int LAYOUT_ITEMREVIEWTEAMMEMBER = 79;
  private static final int LAYOUT_ITEMSAVEDSEARCH = 80;
  private static final int LAYOUT_ITEMSEARCH = 81;
  private static final int LAYOUT_ITEMSEARCHRECENT = 82;
  private static final int LAYOUT_ITEMSEARCHSAVEPEOPLE = 83;
  private static final int LAYOUT_ITEMSEARCHSAVETAG = 84;
  private static final int LAYOUT_ITEMSELECTMEMBERSINTERESTED = 85;
  private static final int LAYOUT_ITEMSELECTMEMBERSNOUSERS = 86;
  private static final int LAYOUT_ITEMSELECTMEMBERSTAG = 87;
  private static final int LAYOUT_ITEMSELECTTEAMMEMBERS = 88;
  private static final int LAYOUT_ITEMSETUPHASHTAG = 89;
  private static final int LAYOUT_ITEMSKILLDETAILQUEST = 90;
  private static final int LAYOUT_ITEMUSERQUESTS = 91;
  /**
   * This is the highest id in use. Ids up to 100 would still fall in createSecondBinding's block.
   * An id of 101 or more computes block 2, and the switch in getDataBinder has no case for that,
   * so such a layout would get null until a third factory and a matching case existed.
   */
  private static final int LAYOUT_LAYOUTQUESTLOADING = 92;
  /**
   * Keyed by R.layout resource id, with the internal id as the value. The initial capacity of 92
   * equals the number of entries put below. The array is filled once in the static initializer,
   * and the methods here only read from it afterwards.
   */
  private static final SparseIntArray layoutIdByResource = new SparseIntArray(92);
  static {
    // Runs once, when the class is initialized, so the table is complete before any getDataBinder
    // call can read it. Each put pairs a layout with the constant of the same name. If a layout is
    // missing here, getDataBinder sees 0 and returns null even when a switch case for that layout
    // exists.
    layoutIdByResource.put(R.layout.activity_edit_profile, LAYOUT_ACTIVITYEDITPROFILE);
    layoutIdByResource.put(R.layout.activity_image_picker, LAYOUT_ACTIVITYIMAGEPICKER);
    layoutIdByResource.put(R.layout.activity_invite_members, LAYOUT_ACTIVITYINVITEMEMBERS);
    layoutIdByResource.put(R.layout.activity_invite_search, LAYOUT_ACTIVITYINVITESEARCH);
    layoutIdByResource.put(R.layout.activity_invite_sent, LAYOUT_ACTIVITYINVITESENT);
    layoutIdByResource.put(R.layout.activity_join_quest, LAYOUT_ACTIVITYJOINQUEST);
    layoutIdByResource.put(R.layout.activity_joined_to_quest, LAYOUT_ACTIVITYJOINEDTOQUEST);
    layoutIdByResource.put(R.layout.activity_launched, LAYOUT_ACTIVITYLAUNCHED);
    layoutIdByResource.put(R.layout.activity_linkedin_skills, LAYOUT_ACTIVITYLINKEDINSKILLS);
    layoutIdByResource.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    // activity_main maps to id 11, and case 11 constructs QuestFragmentBinding2. The binding class
    // for a layout cannot be inferred from the layout's name; it has to be read from its case in
    // the switch.
    layoutIdByResource.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutIdByResource.put(R.layout.activity_my_notifications, LAYOUT_ACTIVITYMYNOTIFICATIONS);
    layoutIdByResource.put(R.layout.activity_my_profile, LAYOUT_ACTIVITYMYPROFILE);
    layoutIdByResource.put(R.layout.activity_network, LAYOUT_ACTIVITYNETWORK);
    layoutIdByResource.put(R.layout.activity_new_search, LAYOUT_ACTIVITYNEWSEARCH);
    layoutIdByResource.put(R.layout.activity_profile_completed, LAYOUT_ACTIVITYPROFILECOMPLETED);
    layoutIdByResource.put(R.layout.activity_quest_accepted, LAYOUT_ACTIVITYQUESTACCEPTED);
    layoutIdByResource.put(R.layout.activity_quest_deleted, LAYOUT_ACTIVITYQUESTDELETED);
    layoutIdByResource.put(R.layout.activity_quest_details, LAYOUT_ACTIVITYQUESTDETAILS);
    layoutIdByResource.put(R.layout.activity_quest_edit, LAYOUT_ACTIVITYQUESTEDIT);
    layoutIdByResource.put(R.layout.activity_quest_finished, LAYOUT_ACTIVITYQUESTFINISHED);
    layoutIdByResource.put(R.layout.activity_quest_publish, LAYOUT_ACTIVITYQUESTPUBLISH);
    layoutIdByResource.put(R.layout.activity_quest_published, LAYOUT_ACTIVITYQUESTPUBLISHED);
    layoutIdByResource.put(R.layout.activity_quest_refused, LAYOUT_ACTIVITYQUESTREFUSED);
    layoutIdByResource.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    layoutIdByResource.put(R.layout.activity_review_team, LAYOUT_ACTIVITYREVIEWTEAM);
    layoutIdByResource.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    layoutIdByResource.put(R.layout.activity_search_save, LAYOUT_ACTIVITYSEARCHSAVE);
    layoutIdByResource.put(R.layout.activity_select_skills_for_invite, LAYOUT_ACTIVITYSELECTSKILLSFORINVITE);
    layoutIdByResource.put(R.layout.activity_select_team_members, LAYOUT_ACTIVITYSELECTTEAMMEMBERS);
    layoutIdByResource.put(R.layout.activity_skill_details, LAYOUT_ACTIVITYSKILLDETAILS);
    layoutIdByResource.put(R.layout.activity_update_quest, LAYOUT_ACTIVITYUPDATEQUEST);
    layoutIdByResource.put(R.layout.activity_user_connect, LAYOUT_ACTIVITYUSERCONNECT);
    layoutIdByResource.put(R.layout.activity_user_profile, LAYOUT_ACTIVITYUSERPROFILE);
    layoutIdByResource.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    // Fragment layouts take ids 36 through 52, which straddle the block boundary. Ids 36 to 50 are
    // created in createFirstBinding, and 51 and 52 are created in createSecondBinding.
    layoutIdByResource.put(R.layout.fragment_create_post, LAYOUT_FRAGMENTCREATEPOST);
    layoutIdByResource.put(R.layout.fragment_edit_post, LAYOUT_FRAGMENTEDITPOST);
    layoutIdByResource.put(R.layout.fragment_hashtags_flow_chooser, LAYOUT_FRAGMENTHASHTAGSFLOWCHOOSER);
    layoutIdByResource.put(R.layout.fragment_my_interested_quests, LAYOUT_FRAGMENTMYINTERESTEDQUESTS);
    layoutIdByResource.put(R.layout.fragment_my_member_quests, LAYOUT_FRAGMENTMYMEMBERQUESTS);
    layoutIdByResource.put(R.layout.fragment_my_quests, LAYOUT_FRAGMENTMYQUESTS);
    layoutIdByResource.put(R.layout.fragment_onboarding_hashtags, LAYOUT_FRAGMENTONBOARDINGHASHTAGS);
    layoutIdByResource.put(R.layout.fragment_onboarding_recommended_input, LAYOUT_FRAGMENTONBOARDINGRECOMMENDEDINPUT);
    layoutIdByResource.put(R.layout.fragment_onboarding_skills_chooser, LAYOUT_FRAGMENTONBOARDINGSKILLSCHOOSER);
    layoutIdByResource.put(R.layout.fragment_onboarding_user_input, LAYOUT_FRAGMENTONBOARDINGUSERINPUT);
    layoutIdByResource.put(R.layout.fragment_posts, LAYOUT_FRAGMENTPOSTS);
    layoutIdByResource.put(R.layout.fragment_quest, LAYOUT_FRAGMENTQUEST);
    layoutIdByResource.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    layoutIdByResource.put(R.layout.fragment_search_post_items, LAYOUT_FRAGMENTSEARCHPOSTITEMS);
    layoutIdByResource.put(R.layout.fragment_selected_hashtags_confirm, LAYOUT_FRAGMENTSELECTEDHASHTAGSCONFIRM);
    layoutIdByResource.put(R.layout.fragment_skill_details_quests, LAYOUT_FRAGMENTSKILLDETAILSQUESTS);
    layoutIdByResource.put(R.layout.fragment_user_quests, LAYOUT_FRAGMENTUSERQUESTS);
    // Item layouts start at 53 and, together with layout_quest_loading at 92, all fall in the
    // second block: (53 - 1) / 50 = 1 and (92 - 1) / 50 = 1.
    layoutIdByResource.put(R.layout.item_image_picker, LAYOUT_ITEMIMAGEPICKER);
    layoutIdByResource.put(R.layout.item_image_picker_photo, LAYOUT_ITEMIMAGEPICKERPHOTO);
    layoutIdByResource.put(R.layout.item_main_comment, LAYOUT_ITEMMAINCOMMENT);
    layoutIdByResource.put(R.layout.item_main_members, LAYOUT_ITEMMAINMEMBERS);
    layoutIdByResource.put(R.layout.item_new_search, LAYOUT_ITEMNEWSEARCH);
    layoutIdByResource.put(R.layout.item_onboarding_app_message, LAYOUT_ITEMONBOARDINGAPPMESSAGE);
    layoutIdByResource.put(R.layout.item_onboarding_dialog, LAYOUT_ITEMONBOARDINGDIALOG);
    layoutIdByResource.put(R.layout.item_onboarding_dialog_three_buttons, LAYOUT_ITEMONBOARDINGDIALOGTHREEBUTTONS);
    layoutIdByResource.put(R.layout.item_onboarding_loading, LAYOUT_ITEMONBOARDINGLOADING);
    layoutIdByResource.put(R.layout.item_onboarding_single_dialog, LAYOUT_ITEMONBOARDINGSINGLEDIALOG);
    layoutIdByResource.put(R.layout.item_onboarding_space, LAYOUT_ITEMONBOARDINGSPACE);
    layoutIdByResource.put(R.layout.item_onboarding_title, LAYOUT_ITEMONBOARDINGTITLE);
    layoutIdByResource.put(R.layout.item_onboarding_toolbar, LAYOUT_ITEMONBOARDINGTOOLBAR);
    layoutIdByResource.put(R.layout.item_onboarding_user_message, LAYOUT_ITEMONBOARDINGUSERMESSAGE);
    layoutIdByResource.put(R.layout.item_onboarding_user_skills, LAYOUT_ITEMONBOARDINGUSERSKILLS);
    layoutIdByResource.put(R.layout.item_onboarding_welcome, LAYOUT_ITEMONBOARDINGWELCOME);
    layoutIdByResource.put(R.layout.item_onboarding_welcome_item, LAYOUT_ITEMONBOARDINGWELCOMEITEM);
    layoutIdByResource.put(R.layout.item_people, LAYOUT_ITEMPEOPLE);
    layoutIdByResource.put(R.layout.item_people_skill_details, LAYOUT_ITEMPEOPLESKILLDETAILS);
    layoutIdByResource.put(R.layout.item_post_image, LAYOUT_ITEMPOSTIMAGE);
    layoutIdByResource.put(R.layout.item_post_search, LAYOUT_ITEMPOSTSEARCH);
    layoutIdByResource.put(R.layout.item_profile_notification, LAYOUT_ITEMPROFILENOTIFICATION);
    layoutIdByResource.put(R.layout.item_profile_quests, LAYOUT_ITEMPROFILEQUESTS);
    layoutIdByResource.put(R.layout.item_profile_quests_interested, LAYOUT_ITEMPROFILEQUESTSINTERESTED);
    layoutIdByResource.put(R.layout.item_profile_quests_member, LAYOUT_ITEMPROFILEQUESTSMEMBER);
    layoutIdByResource.put(R.layout.item_quest_members_search, LAYOUT_ITEMQUESTMEMBERSSEARCH);
    layoutIdByResource.put(R.layout.item_review_team_member, LAYOUT_ITEMREVIEWTEAMMEMBER);
    layoutIdByResource.put(R.layout.item_saved_search, LAYOUT_ITEMSAVEDSEARCH);
    layoutIdByResource.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
    layoutIdByResource.put(R.layout.item_search_recent, LAYOUT_ITEMSEARCHRECENT);
    layoutIdByResource.put(R.layout.item_search_save_people, LAYOUT_ITEMSEARCHSAVEPEOPLE);
    layoutIdByResource.put(R.layout.item_search_save_tag, LAYOUT_ITEMSEARCHSAVETAG);
    layoutIdByResource.put(R.layout.item_select_members_interested, LAYOUT_ITEMSELECTMEMBERSINTERESTED);
    layoutIdByResource.put(R.layout.item_select_members_no_users, LAYOUT_ITEMSELECTMEMBERSNOUSERS);
    layoutIdByResource.put(R.layout.item_select_members_tag, LAYOUT_ITEMSELECTMEMBERSTAG);
    layoutIdByResource.put(R.layout.item_select_team_members, LAYOUT_ITEMSELECTTEAMMEMBERS);
    layoutIdByResource.put(R.layout.item_setup_hashtag, LAYOUT_ITEMSETUPHASHTAG);
    layoutIdByResource.put(R.layout.item_skill_detail_quest, LAYOUT_ITEMSKILLDETAILQUEST);
    layoutIdByResource.put(R.layout.item_user_quests, LAYOUT_ITEMUSERQUESTS);
    layoutIdByResource.put(R.layout.layout_quest_loading, LAYOUT_LAYOUTQUESTLOADING);
  }
  /**
   * Builds the binding for internal ids 1 to 50. Each case accepts only the exact tag string for
   * its layout, then constructs that layout's binding class from the component and the root view.
   * A different tag throws IllegalArgumentException naming the layout and the tag received. An id
   * with no case falls through to the null at the end.
   */
  private final ViewDataBinding createFirstBinding(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // The switch compares internal ids, not R.layout values. A caller must first translate the
    // resource id through layoutIdByResource, as getDataBinder does, or no case will match.
    switch(internalId) {
      case  LAYOUT_ACTIVITYEDITPROFILE: {
        // The literal is the receiver of equals, so the tag may be of any type. A non-String tag,
        // or a String for another layout or another numeric suffix, simply fails the test. A null
        // tag would fail too, but getDataBinder rejects null before this point with its own
        // message.
        if ("layout/activity_edit_profile_0".equals(tag)) {
          return new EditProfileBinding(bindingComponent, view);
        }
        // Reached when the view arrives under this layout's id but carries some other tag, for
        // example layout/activity_login_0 with internal id 1. The tag is concatenated into the
        // message, so the value received appears in the exception text.
        throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIMAGEPICKER: {
        if ("layout/activity_image_picker_0".equals(tag)) {
          // activity_image_picker (id 2) yields PickerActivityBindingImpl. As throughout these
          // switches, the class name follows no fixed pattern from the layout name.
          return new PickerActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_image_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVITEMEMBERS: {
        if ("layout/activity_invite_members_0".equals(tag)) {
          return new InviteMemberBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_members is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVITESEARCH: {
        if ("layout/activity_invite_search_0".equals(tag)) {
          return new InviteSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVITESENT: {
        if ("layout/activity_invite_sent_0".equals(tag)) {
          return new InvitationSentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_sent is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYJOINQUEST: {
        if ("layout/activity_join_quest_0".equals(tag)) {
          return new JoinQuestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_join_quest is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYJOINEDTOQUEST: {
        if ("layout/activity_joined_to_quest_0".equals(tag)) {
          return new JoinedQuestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_joined_to_quest is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLAUNCHED: {
        if ("layout/activity_launched_0".equals(tag)) {
          return new QuestLaunchedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_launched is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLINKEDINSKILLS: {
        if ("layout/activity_linkedin_skills_0".equals(tag)) {
          return new LinkedinSkillsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_linkedin_skills is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new LoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      // Id 11 constructs QuestFragmentBinding2, but only after checking for the activity_main tag
      // string, so the check and the class are tied to the layout and not to the class name.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new QuestFragmentBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      // activity_my_notifications (12) constructs QuestListItemBinding, and activity_my_profile
      // (13) just below constructs ProfileFragmentBinding.
      case  LAYOUT_ACTIVITYMYNOTIFICATIONS: {
        if ("layout/activity_my_notifications_0".equals(tag)) {
          return new QuestListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_notifications is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYPROFILE: {
        if ("layout/activity_my_profile_0".equals(tag)) {
          return new ProfileFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNETWORK: {
        if ("layout/activity_network_0".equals(tag)) {
          return new ActivityNetworkBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_network is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWSEARCH: {
        if ("layout/activity_new_search_0".equals(tag)) {
          return new ActivityNewSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROFILECOMPLETED: {
        if ("layout/activity_profile_completed_0".equals(tag)) {
          return new ActivityProfileCompletedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile_completed is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUESTACCEPTED: {
        if ("layout/activity_quest_accepted_0".equals(tag)) {
          return new ActivityQuestAcceptedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quest_accepted is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUESTDELETED: {
        if ("layout/activity_quest_deleted_0".equals(tag)) {
          return new QuestDeletedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quest_deleted is invalid. Received: " + tag);
      }
      // activity_quest_details (19) constructs QuestLoadingBinding, while layout_quest_loading
      // (92) in the second factory constructs QuestDetailBinding2. A change to either layout must
      // be checked against the class its own case names.
      case  LAYOUT_ACTIVITYQUESTDETAILS: {
        if ("layout/activity_quest_details_0".equals(tag)) {
          return new QuestLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quest_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUESTEDIT: {
        if ("layout/activity_quest_edit_0".equals(tag)) {
          return new EditQuestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quest_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUESTFINISHED: {
        if ("layout/activity_quest_finished_0".equals(tag)) {
          return new FinishedQuestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quest_finished is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUESTPUBLISH: {
        if ("layout/activity_quest_publish_0".equals(tag)) {
          return new PublishQuestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quest_publish is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUESTPUBLISHED: {
        if ("layout/activity_quest_published_0".equals(tag)) {
          return new QuestPublishedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quest_published is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUESTREFUSED: {
        if ("layout/activity_quest_refused_0".equals(tag)) {
          return new QuestRefusedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quest_refused is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRESETPASSWORD: {
        if ("layout/activity_reset_password_0".equals(tag)) {
          return new ResetPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREVIEWTEAM: {
        if ("layout/activity_review_team_0".equals(tag)) {
          return new ReviewTeamBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_review_team is invalid. Received: " + tag);
      }
      // activity_search (27) constructs SearchFragmentBinding, while fragment_search (48)
      // constructs SearchFragmentBindingImpl. The two cases are easy to confuse when editing, so
      // the tag string is the reliable guide.
      case  LAYOUT_ACTIVITYSEARCH: {
        if ("layout/activity_search_0".equals(tag)) {
          return new SearchFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHSAVE: {
        if ("layout/activity_search_save_0".equals(tag)) {
          // activity_search_save (28) constructs ToolbarListBinding.
          return new ToolbarListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_save is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTSKILLSFORINVITE: {
        if ("layout/activity_select_skills_for_invite_0".equals(tag)) {
          return new SelectSkillsForInviteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_skills_for_invite is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTTEAMMEMBERS: {
        if ("layout/activity_select_team_members_0".equals(tag)) {
          return new SelectTeamMembersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_team_members is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSKILLDETAILS: {
        if ("layout/activity_skill_details_0".equals(tag)) {
          return new HashTagDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_skill_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPDATEQUEST: {
        if ("layout/activity_update_quest_0".equals(tag)) {
          return new UpdateQuestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_quest is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERCONNECT: {
        if ("layout/activity_user_connect_0".equals(tag)) {
          return new ConnectUserInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_connect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERPROFILE: {
        if ("layout/activity_user_profile_0".equals(tag)) {
          return new UserProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWELCOME: {
        if ("layout/activity_welcome_0".equals(tag)) {
          return new WelcomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
      }
      // This is the first fragment case, id 36. From here to the end of this switch the
      // constructed classes carry an Impl suffix, but the tag check and exception follow the same
      // pattern as the activity cases.
      case  LAYOUT_FRAGMENTCREATEPOST: {
        if ("layout/fragment_create_post_0".equals(tag)) {
          return new EditPostBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_post is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITPOST: {
        if ("layout/fragment_edit_post_0".equals(tag)) {
          // fragment_edit_post (37) constructs EditPostButtonsBindingImpl, while
          // fragment_create_post (36) just above constructs EditPostBindingImpl.
          return new EditPostButtonsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_post is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHASHTAGSFLOWCHOOSER: {
        if ("layout/fragment_hashtags_flow_chooser_0".equals(tag)) {
          return new HashtagsFlowChooserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hashtags_flow_chooser is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYINTERESTEDQUESTS: {
        if ("layout/fragment_my_interested_quests_0".equals(tag)) {
          return new MyInterestedQuestsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_interested_quests is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYMEMBERQUESTS: {
        if ("layout/fragment_my_member_quests_0".equals(tag)) {
          return new MyMemberQuestsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_member_quests is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYQUESTS: {
        if ("layout/fragment_my_quests_0".equals(tag)) {
          return new MyQuestsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_quests is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONBOARDINGHASHTAGS: {
        if ("layout/fragment_onboarding_hashtags_0".equals(tag)) {
          return new OnboardingHashtagsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding_hashtags is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONBOARDINGRECOMMENDEDINPUT: {
        if ("layout/fragment_onboarding_recommended_input_0".equals(tag)) {
          return new OnboardingRecommendedInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding_recommended_input is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONBOARDINGSKILLSCHOOSER: {
        if ("layout/fragment_onboarding_skills_chooser_0".equals(tag)) {
          return new OnboardingSkillsChooserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding_skills_chooser is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONBOARDINGUSERINPUT: {
        if ("layout/fragment_onboarding_user_input_0".equals(tag)) {
          return new OnboardingUserInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding_user_input is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPOSTS: {
        if ("layout/fragment_posts_0".equals(tag)) {
          return new FragmentPostsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_posts is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTQUEST: {
        if ("layout/fragment_quest_0".equals(tag)) {
          return new QuestFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_quest is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCH: {
        if ("layout/fragment_search_0".equals(tag)) {
          return new SearchFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHPOSTITEMS: {
        if ("layout/fragment_search_post_items_0".equals(tag)) {
          return new SearchPostItemsFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_post_items is invalid. Received: " + tag);
      }
      // Id 50 is the last case this method can be reached with, because getDataBinder sends only
      // ids 1 to 50 here.
      case  LAYOUT_FRAGMENTSELECTEDHASHTAGSCONFIRM: {
        if ("layout/fragment_selected_hashtags_confirm_0".equals(tag)) {
          return new SelectedHashtagsConfirmFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_selected_hashtags_confirm is invalid. Received: " + tag);
      }
    }
    // Returned for an id with no case in this switch. Every id from 1 to 50 that the table can
    // produce has a case above.
    return null;
  }

  /**
   * Builds the binding for internal ids 51 to 100, with the same check-the-tag-then-construct
   * pattern as createFirstBinding. Splitting the cases over two methods keeps each switch to at
   * most 50 cases. getDataBinder chooses between the two with (id - 1) / 50, so a case placed in
   * the wrong method is never reached.
   */
  private final ViewDataBinding createSecondBinding(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Id 51: (51 - 1) / 50 = 1, so this is the first id routed here.
      case  LAYOUT_FRAGMENTSKILLDETAILSQUESTS: {
        if ("layout/fragment_skill_details_quests_0".equals(tag)) {
          return new SkillDetailsQuestsFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_skill_details_quests is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERQUESTS: {
        if ("layout/fragment_user_quests_0".equals(tag)) {
          return new UserQuestsFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_quests is invalid. Received: " + tag);
      }
      // item_image_picker (53) constructs ItemImagePickerBindingImpl, while
      // item_image_picker_photo (54) constructs ImagePickerBindingImpl. The similar names belong
      // to different layouts and classes.
      case  LAYOUT_ITEMIMAGEPICKER: {
        if ("layout/item_image_picker_0".equals(tag)) {
          return new ItemImagePickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_image_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMIMAGEPICKERPHOTO: {
        if ("layout/item_image_picker_photo_0".equals(tag)) {
          return new ImagePickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_image_picker_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMAINCOMMENT: {
        if ("layout/item_main_comment_0".equals(tag)) {
          return new ItemMainCommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_main_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMAINMEMBERS: {
        if ("layout/item_main_members_0".equals(tag)) {
          return new ItemMainMembersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_main_members is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEWSEARCH: {
        if ("layout/item_new_search_0".equals(tag)) {
          return new ItemNewSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_new_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMONBOARDINGAPPMESSAGE: {
        if ("layout/item_onboarding_app_message_0".equals(tag)) {
          return new ItemOnboardingAppMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_app_message is invalid. Received: " + tag);
      }
      // item_onboarding_dialog (59) constructs OnboardingDialogThreeButtonsBindingImpl. The next
      // case, item_onboarding_dialog_three_buttons (60), constructs
      // ItemOnboardingDialogThreeButtonsBinding. These near-identical names belong to different
      // layouts, so check the tag string before editing either case.
      case  LAYOUT_ITEMONBOARDINGDIALOG: {
        if ("layout/item_onboarding_dialog_0".equals(tag)) {
          return new OnboardingDialogThreeButtonsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMONBOARDINGDIALOGTHREEBUTTONS: {
        if ("layout/item_onboarding_dialog_three_buttons_0".equals(tag)) {
          return new ItemOnboardingDialogThreeButtonsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_dialog_three_buttons is invalid. Received: " + tag);
      }
      // item_onboarding_loading (61) constructs OnboardingFrameBindingImpl.
      case  LAYOUT_ITEMONBOARDINGLOADING: {
        if ("layout/item_onboarding_loading_0".equals(tag)) {
          return new OnboardingFrameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMONBOARDINGSINGLEDIALOG: {
        if ("layout/item_onboarding_single_dialog_0".equals(tag)) {
          return new OnboardingSingleDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_single_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMONBOARDINGSPACE: {
        if ("layout/item_onboarding_space_0".equals(tag)) {
          return new OnboardingSpaceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_space is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMONBOARDINGTITLE: {
        if ("layout/item_onboarding_title_0".equals(tag)) {
          return new OnboardingTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMONBOARDINGTOOLBAR: {
        if ("layout/item_onboarding_toolbar_0".equals(tag)) {
          return new OnboardingToolbarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_toolbar is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMONBOARDINGUSERMESSAGE: {
        if ("layout/item_onboarding_user_message_0".equals(tag)) {
          return new OnboardingUserMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_user_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMONBOARDINGUSERSKILLS: {
        if ("layout/item_onboarding_user_skills_0".equals(tag)) {
          return new OnboardingUserSkillsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_user_skills is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMONBOARDINGWELCOME: {
        if ("layout/item_onboarding_welcome_0".equals(tag)) {
          return new OnboardingWelcomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_welcome is invalid. Received: " + tag);
      }
      // item_onboarding_welcome_item (69) constructs TitleSubtitleBindingImpl. The tag check still
      // uses the layout name, not the class name.
      case  LAYOUT_ITEMONBOARDINGWELCOMEITEM: {
        if ("layout/item_onboarding_welcome_item_0".equals(tag)) {
          return new TitleSubtitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_onboarding_welcome_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPEOPLE: {
        if ("layout/item_people_0".equals(tag)) {
          return new PeopleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_people is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPEOPLESKILLDETAILS: {
        if ("layout/item_people_skill_details_0".equals(tag)) {
          return new PeopleSkillDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_people_skill_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOSTIMAGE: {
        if ("layout/item_post_image_0".equals(tag)) {
          return new PostImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOSTSEARCH: {
        if ("layout/item_post_search_0".equals(tag)) {
          return new PostSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_post_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILENOTIFICATION: {
        if ("layout/item_profile_notification_0".equals(tag)) {
          // item_profile_notification (74) constructs QuestNotificationBinding.
          return new QuestNotificationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILEQUESTS: {
        if ("layout/item_profile_quests_0".equals(tag)) {
          return new ProfileQuestsItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_quests is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILEQUESTSINTERESTED: {
        if ("layout/item_profile_quests_interested_0".equals(tag)) {
          return new ProfileQuestsInterestedItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_quests_interested is invalid. Received: " + tag);
      }
      // item_profile_quests_member (77) constructs QuestItemBinding. This is a different class
      // from the ProfileQuests bindings used for ids 75 and 76 just above.
      case  LAYOUT_ITEMPROFILEQUESTSMEMBER: {
        if ("layout/item_profile_quests_member_0".equals(tag)) {
          return new QuestItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_quests_member is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUESTMEMBERSSEARCH: {
        if ("layout/item_quest_members_search_0".equals(tag)) {
          return new QuestMembersSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_quest_members_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREVIEWTEAMMEMBER: {
        if ("layout/item_review_team_member_0".equals(tag)) {
          return new ReviewTeamMemberBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_review_team_member is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSAVEDSEARCH: {
        if ("layout/item_saved_search_0".equals(tag)) {
          // item_saved_search (80) constructs SearchUserItemBinding, and item_search (81) below
          // constructs ItemSearchResultBinding.
          return new SearchUserItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_saved_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCH: {
        if ("layout/item_search_0".equals(tag)) {
          return new ItemSearchResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHRECENT: {
        if ("layout/item_search_recent_0".equals(tag)) {
          return new SearchRecentQueryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_recent is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHSAVEPEOPLE: {
        if ("layout/item_search_save_people_0".equals(tag)) {
          return new SearchSavePeopleItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_save_people is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHSAVETAG: {
        if ("layout/item_search_save_tag_0".equals(tag)) {
          return new SearchSaveTagItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_save_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTMEMBERSINTERESTED: {
        if ("layout/item_select_members_interested_0".equals(tag)) {
          return new SelectMembersInterestedItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select_members_interested is invalid. Received: " + tag);
      }
      // item_select_members_no_users (86) constructs ItemLinearBinding.
      case  LAYOUT_ITEMSELECTMEMBERSNOUSERS: {
        if ("layout/item_select_members_no_users_0".equals(tag)) {
          return new ItemLinearBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select_members_no_users is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTMEMBERSTAG: {
        if ("layout/item_select_members_tag_0".equals(tag)) {
          return new ItemSelectMembersTagBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select_members_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTTEAMMEMBERS: {
        if ("layout/item_select_team_members_0".equals(tag)) {
          return new ItemSelectTeamMembersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select_team_members is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSETUPHASHTAG: {
        if ("layout/item_setup_hashtag_0".equals(tag)) {
          return new ItemSetupHashTagUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_setup_hashtag is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSKILLDETAILQUEST: {
        if ("layout/item_skill_detail_quest_0".equals(tag)) {
          return new ItemSkillDetailQuestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_skill_detail_quest is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERQUESTS: {
        if ("layout/item_user_quests_0".equals(tag)) {
          // item_user_quests (91) constructs QuestCardBinding.
          return new QuestCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_quests is invalid. Received: " + tag);
      }
      // Id 92 is the highest, and (92 - 1) / 50 = 1, so it belongs here. If the layout is renamed
      // or removed, this case, its constant, the put in layoutIdByResource and the put in
      // LayoutTagLookup must all change together.
      case  LAYOUT_LAYOUTQUESTLOADING: {
        if ("layout/layout_quest_loading_0".equals(tag)) {
          return new QuestDetailBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_quest_loading is invalid. Received: " + tag);
      }
    }
    // Returned for an id with no case in this block. Every id from 51 to 92 has a case, and ids 93
    // to 100 are absent from layoutIdByResource.
    return null;
  }

  /**
   * Turns a binding tag string back into its R.layout resource id, with 0 as the answer for
   * anything unknown. It reads only LayoutTagLookup and never layoutIdByResource, so a layout must
   * be registered in both tables for lookups in both directions to work.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before LayoutTagLookup is touched, so it neither throws nor forces that
    // class's table to be built.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutTagLookup.layoutIdByTag runs that nested class's static
    // initializer. The 92-entry map is therefore built on the first call with a non-null tag and
    // reused after that. The key must match exactly, including the layout/ prefix and the _0
    // suffix, so activity_login and layout/activity_login would both miss.
    Integer tmpVal = LayoutTagLookup.layoutIdByTag.get(tag);
    // An unknown tag gives a null Integer, which becomes 0 here. Unboxing happens only on the
    // non-null branch, so a missing key cannot throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds the binding for one root view inflated from layoutId. The resource id is first
   * translated to an internal id, and unknown layouts return null. For a known layout the root
   * view must have a non-null tag, and the work is passed to the factory for that id's block of
   * 50, which checks the exact tag and constructs the binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put, so any resource id outside the 92
    // registered layouts becomes 0 here.
    int localizedLayoutId = layoutIdByResource.get(layoutId);
    // An id of 0 skips straight to the null return, so an unregistered layout raises no exception
    // and its view's tag is never read.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read, and it is read before choosing a factory, so every
      // registered layout needs a tagged root view.
      final Object tag = view.getTag();
      // The tag is checked here rather than in the factories, so every registered layout fails the
      // same way. An untagged root gives a RuntimeException. A tagged root with the wrong string
      // gives an IllegalArgumentException from the factory instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in blocks of 50 per factory method
      switch((localizedLayoutId - 1) / 50) {
        // Block 0 covers internal ids 1 to 50. For LAYOUT_ACTIVITYLOGIN, (10 - 1) / 50 = 0, so
        // createFirstBinding handles it.
        case 0: {
          return createFirstBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Block 1 covers ids 51 to 100. For LAYOUT_ITEMPEOPLE, (70 - 1) / 50 = 1, so
        // createSecondBinding handles it. Integer division truncates, which is why id 50 still
        // yields 0 and id 51 yields 1.
        case 1: {
          return createSecondBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unregistered layouts and for any block number the switch has no case for, which
    // would mean an internal id above 100.
    return null;
  }

  /**
   * Overload for a binding built from several root views. It returns null when views is null or
   * empty, and null as well after the tag check below, because no branch here constructs a
   * binding. Its only other outcome is the exception for a registered layout whose first view has
   * no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The null test is ordered before the length test, so a null array cannot throw
    // NullPointerException. The empty test keeps views[0] below from throwing
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same translation as the single-view overload: an unregistered layout gives 0 and
    // skips the tag check entirely.
    int localizedLayoutId = layoutIdByResource.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other elements of the array are never read. A
      // null element at index 0 would throw from getTag.
      final Object tag = views[0].getTag();
      // A registered layout whose first view is untagged raises the same RuntimeException and
      // message as the single-view overload.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method that does not throw ends here with null, whatever the layout.
    return null;
  }

  /**
   * Holds the tag-to-resource table. A static nested class is initialized only on first use, so
   * the HashMap and its 92 puts are built the first time getLayoutId looks up a non-null tag, not
   * when DataBinderMapperImpl itself is loaded.
   */
  private static class LayoutTagLookup {
    /**
     * HashMap rounds the capacity of 92 up to 128. With the default load factor of 0.75 the resize
     * threshold is 96, so all 92 entries fit without rehashing. Within this class the map is
     * filled only by the initializer below and read only by getLayoutId.
     */
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(92);
    static {
      // Each key is the tag string that the matching factory case checks, and each value is the
      // R.layout id that layoutIdByResource uses as its key. These must agree exactly; otherwise
      // getLayoutId and getDataBinder will disagree about a layout.
      layoutIdByTag.put("layout/activity_edit_profile_0", R.layout.activity_edit_profile);
      layoutIdByTag.put("layout/activity_image_picker_0", R.layout.activity_image_picker);
      layoutIdByTag.put("layout/activity_invite_members_0", R.layout.activity_invite_members);
      layoutIdByTag.put("layout/activity_invite_search_0", R.layout.activity_invite_search);
      layoutIdByTag.put("layout/activity_invite_sent_0", R.layout.activity_invite_sent);
      layoutIdByTag.put("layout/activity_join_quest_0", R.layout.activity_join_quest);
      layoutIdByTag.put("layout/activity_joined_to_quest_0", R.layout.activity_joined_to_quest);
      layoutIdByTag.put("layout/activity_launched_0", R.layout.activity_launched);
      layoutIdByTag.put("layout/activity_linkedin_skills_0", R.layout.activity_linkedin_skills);
      layoutIdByTag.put("layout/activity_login_0", R.layout.activity_login);
      layoutIdByTag.put("layout/activity_main_0", R.layout.activity_main);
      layoutIdByTag.put("layout/activity_my_notifications_0", R.layout.activity_my_notifications);
      layoutIdByTag.put("layout/activity_my_profile_0", R.layout.activity_my_profile);
      layoutIdByTag.put("layout/activity_network_0", R.layout.activity_network);
      layoutIdByTag.put("layout/activity_new_search_0", R.layout.activity_new_search);
      layoutIdByTag.put("layout/activity_profile_completed_0", R.layout.activity_profile_completed);
      layoutIdByTag.put("layout/activity_quest_accepted_0", R.layout.activity_quest_accepted);
      layoutIdByTag.put("layout/activity_quest_deleted_0", R.layout.activity_quest_deleted);
      layoutIdByTag.put("layout/activity_quest_details_0", R.layout.activity_quest_details);
      layoutIdByTag.put("layout/activity_quest_edit_0", R.layout.activity_quest_edit);
      layoutIdByTag.put("layout/activity_quest_finished_0", R.layout.activity_quest_finished);
      layoutIdByTag.put("layout/activity_quest_publish_0", R.layout.activity_quest_publish);
      layoutIdByTag.put("layout/activity_quest_published_0", R.layout.activity_quest_published);
      layoutIdByTag.put("layout/activity_quest_refused_0", R.layout.activity_quest_refused);
      layoutIdByTag.put("layout/activity_reset_password_0", R.layout.activity_reset_password);
      layoutIdByTag.put("layout/activity_review_team_0", R.layout.activity_review_team);
      layoutIdByTag.put("layout/activity_search_0", R.layout.activity_search);
      layoutIdByTag.put("layout/activity_search_save_0", R.layout.activity_search_save);
      layoutIdByTag.put("layout/activity_select_skills_for_invite_0", R.layout.activity_select_skills_for_invite);
      layoutIdByTag.put("layout/activity_select_team_members_0", R.layout.activity_select_team_members);
      layoutIdByTag.put("layout/activity_skill_details_0", R.layout.activity_skill_details);
      layoutIdByTag.put("layout/activity_update_quest_0", R.layout.activity_update_quest);
      layoutIdByTag.put("layout/activity_user_connect_0", R.layout.activity_user_connect);
      layoutIdByTag.put("layout/activity_user_profile_0", R.layout.activity_user_profile);
      layoutIdByTag.put("layout/activity_welcome_0", R.layout.activity_welcome);
      // The fragment and item entries keep the same order as the internal ids, so comparing this
      // table line by line with the constants and cases above shows any layout missing from one of
      // them.
      layoutIdByTag.put("layout/fragment_create_post_0", R.layout.fragment_create_post);
      layoutIdByTag.put("layout/fragment_edit_post_0", R.layout.fragment_edit_post);
      layoutIdByTag.put("layout/fragment_hashtags_flow_chooser_0", R.layout.fragment_hashtags_flow_chooser);
      layoutIdByTag.put("layout/fragment_my_interested_quests_0", R.layout.fragment_my_interested_quests);
      layoutIdByTag.put("layout/fragment_my_member_quests_0", R.layout.fragment_my_member_quests);
      layoutIdByTag.put("layout/fragment_my_quests_0", R.layout.fragment_my_quests);
      layoutIdByTag.put("layout/fragment_onboarding_hashtags_0", R.layout.fragment_onboarding_hashtags);
      layoutIdByTag.put("layout/fragment_onboarding_recommended_input_0", R.layout.fragment_onboarding_recommended_input);
      layoutIdByTag.put("layout/fragment_onboarding_skills_chooser_0", R.layout.fragment_onboarding_skills_chooser);
      layoutIdByTag.put("layout/fragment_onboarding_user_input_0", R.layout.fragment_onboarding_user_input);
      layoutIdByTag.put("layout/fragment_posts_0", R.layout.fragment_posts);
      layoutIdByTag.put("layout/fragment_quest_0", R.layout.fragment_quest);
      layoutIdByTag.put("layout/fragment_search_0", R.layout.fragment_search);
      layoutIdByTag.put("layout/fragment_search_post_items_0", R.layout.fragment_search_post_items);
      layoutIdByTag.put("layout/fragment_selected_hashtags_confirm_0", R.layout.fragment_selected_hashtags_confirm);
      layoutIdByTag.put("layout/fragment_skill_details_quests_0", R.layout.fragment_skill_details_quests);
      layoutIdByTag.put("layout/fragment_user_quests_0", R.layout.fragment_user_quests);
      layoutIdByTag.put("layout/item_image_picker_0", R.layout.item_image_picker);
      layoutIdByTag.put("layout/item_image_picker_photo_0", R.layout.item_image_picker_photo);
      layoutIdByTag.put("layout/item_main_comment_0", R.layout.item_main_comment);
      layoutIdByTag.put("layout/item_main_members_0", R.layout.item_main_members);
      layoutIdByTag.put("layout/item_new_search_0", R.layout.item_new_search);
      layoutIdByTag.put("layout/item_onboarding_app_message_0", R.layout.item_onboarding_app_message);
      layoutIdByTag.put("layout/item_onboarding_dialog_0", R.layout.item_onboarding_dialog);
      layoutIdByTag.put("layout/item_onboarding_dialog_three_buttons_0", R.layout.item_onboarding_dialog_three_buttons);
      layoutIdByTag.put("layout/item_onboarding_loading_0", R.layout.item_onboarding_loading);
      layoutIdByTag.put("layout/item_onboarding_single_dialog_0", R.layout.item_onboarding_single_dialog);
      layoutIdByTag.put("layout/item_onboarding_space_0", R.layout.item_onboarding_space);
      layoutIdByTag.put("layout/item_onboarding_title_0", R.layout.item_onboarding_title);
      layoutIdByTag.put("layout/item_onboarding_toolbar_0", R.layout.item_onboarding_toolbar);
      layoutIdByTag.put("layout/item_onboarding_user_message_0", R.layout.item_onboarding_user_message);
      layoutIdByTag.put("layout/item_onboarding_user_skills_0", R.layout.item_onboarding_user_skills);
      layoutIdByTag.put("layout/item_onboarding_welcome_0", R.layout.item_onboarding_welcome);
      layoutIdByTag.put("layout/item_onboarding_welcome_item_0", R.layout.item_onboarding_welcome_item);
      layoutIdByTag.put("layout/item_people_0", R.layout.item_people);
      layoutIdByTag.put("layout/item_people_skill_details_0", R.layout.item_people_skill_details);
      layoutIdByTag.put("layout/item_post_image_0", R.layout.item_post_image);
      layoutIdByTag.put("layout/item_post_search_0", R.layout.item_post_search);
      layoutIdByTag.put("layout/item_profile_notification_0", R.layout.item_profile_notification);
      layoutIdByTag.put("layout/item_profile_quests_0", R.layout.item_profile_quests);
      layoutIdByTag.put("layout/item_profile_quests_interested_0", R.layout.item_profile_quests_interested);
      layoutIdByTag.put("layout/item_profile_quests_member_0", R.layout.item_profile_quests_member);
      layoutIdByTag.put("layout/item_quest_members_search_0", R.layout.item_quest_members_search);
      layoutIdByTag.put("layout/item_review_team_member_0", R.layout.item_review_team_member);
      layoutIdByTag.put("layout/item_saved_search_0", R.layout.item_saved_search);
      layoutIdByTag.put("layout/item_search_0", R.layout.item_search);
      layoutIdByTag.put("layout/item_search_recent_0", R.layout.item_search_recent);
      layoutIdByTag.put("layout/item_search_save_people_0", R.layout.item_search_save_people);
      layoutIdByTag.put("layout/item_search_save_tag_0", R.layout.item_search_save_tag);
      layoutIdByTag.put("layout/item_select_members_interested_0", R.layout.item_select_members_interested);
      layoutIdByTag.put("layout/item_select_members_no_users_0", R.layout.item_select_members_no_users);
      layoutIdByTag.put("layout/item_select_members_tag_0", R.layout.item_select_members_tag);
      layoutIdByTag.put("layout/item_select_team_members_0", R.layout.item_select_team_members);
      layoutIdByTag.put("layout/item_setup_hashtag_0", R.layout.item_setup_hashtag);
      layoutIdByTag.put("layout/item_skill_detail_quest_0", R.layout.item_skill_detail_quest);
      layoutIdByTag.put("layout/item_user_quests_0", R.layout.item_user_quests);
      // This is the last of 92 entries. It matches LAYOUT_LAYOUTQUESTLOADING and the final put in
      // layoutIdByResource, and it matches the initial capacity of 92 given to both tables.
      layoutIdByTag.put("layout/layout_quest_loading_0", R.layout.layout_quest_loading);
    }
  }
}
