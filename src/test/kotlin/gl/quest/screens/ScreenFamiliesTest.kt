package gl.quest.screens

import android.app.Activity
import android.content.Intent
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.model.Tag
import gl.quest.screens.Screens.intentFromFragment
import gl.quest.screens.Screens.intentOf
import gl.quest.screens.Screens.open
import gl.quest.screens.Screens.profile
import gl.quest.screens.Screens.quest
import gl.quest.view.activity.*
import gl.quest.view.activity.invite.InviteSearchActivity
import gl.quest.view.activity.invite.InviteSentActivity
import gl.quest.view.activity.invite.SelectSkillsForInviteActivity
import gl.quest.view.activity.reviewTeam.*
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.quest.StubUser

/**
 * Every screen family opens from the intents the app builds (the floor under the jobs): each screen comes up without
 * a crash, not finishing, its main view shown. Ann is signed in (a kept sign-in) unless the screen comes before it.
 */
abstract class ScreenFamily {
    val store get() = AppDriver.backend.store
    lateinit var ann: StubUser
    lateinit var bob: StubUser
    val skills = arrayListOf(Tag("design", "tree"), Tag("kotlin", "tree"))

    @Before fun reset() {
        AppDriver.reset()
        ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        bob = store.addUser("bob@example.com", "secret", "Bob Ray")
    }

    fun signedIn() = AppDriver.keepSignIn(ann)

    /** Opens each screen: its class, the intent its caller sends, its main view. */
    fun openAll(vararg screens: Triple<Class<out Activity>, Intent, Int>) = screens.forEach { (type, intent, view) -> open(type, intent, view) }
}

@RunWith(RobolectricTestRunner::class)
class StartScreensTest : ScreenFamily() {
    @Test fun startAndSignInScreensOpen() {
        val splash = AppDriver.launch(SplashActivity::class.java)
        assertTrue(splash.isFinishing)
        openAll(Triple(WelcomeActivity::class.java, shadowOf(splash).nextStartedActivity, R.id.welcomeSignUpButton),
                Triple(LoginActivity::class.java, intentOf { LoginActivity.start(it) }, R.id.loginToolbar),
                Triple(ResetPasswordActivity::class.java, intentOf { ResetPasswordActivity.start(it) }, R.id.resetPasswordToolbar),
                Triple(NoInternetActivity::class.java, intentOf { NoInternetActivity.start(it) }, 0))
    }
}

@RunWith(RobolectricTestRunner::class)
class FeedScreensTest : ScreenFamily() {
    @Test fun feedAndQuestDetailsOpen() {
        signedIn()
        val quest = quest(bob, "published", "design")
        openAll(Triple(MainActivity::class.java, intentOf { MainActivity.start(it) }, R.id.mainViewPager),
                Triple(QuestDetailsActivity::class.java, intentOf { QuestDetailsActivity.start(it, quest.id) }, R.id.questContainer))
    }
}

@RunWith(RobolectricTestRunner::class)
class QuestCreationScreensTest : ScreenFamily() {
    @Test fun questCreationAndEditingScreensOpen() {
        signedIn()
        val draft = quest(ann, "drafted", "design")
        val published = quest(ann, "published", "design")
        openAll(Triple(NewNewQuestActivity::class.java, intentOf { NewNewQuestActivity.start(it) }, R.id.newQuestRecyclerView),
                Triple(QuestPublishActivity::class.java, intentOf {
                    QuestPublishActivity.start(it, draft.id, draft.title, draft.description!!, draft.deadline!!, skills, "", null, true)
                }, R.id.publishQuestTopLay),
                Triple(QuestEditActivity::class.java, intentOf { QuestEditActivity.start(it, published.id) }, R.id.editQuestTopLay),
                Triple(QuestDeleteActivity::class.java, intentOf { QuestDeleteActivity.start(it, published.id) }, R.id.deleteQuestButton),
                Triple(QuestDeletedActivity::class.java, intentOf { QuestDeletedActivity.start(it) }, R.id.questDeletedContinueButton),
                Triple(QuestFinishActivity::class.java, intentOf { QuestFinishActivity.start(it, published.id) }, R.id.finishQuestButton),
                Triple(QuestFinishedActivity::class.java, intentOf { QuestFinishedActivity.start(it) }, R.id.questFinishedContinueButton),
                Triple(QuestPublishedActivity::class.java, intentOf { QuestPublishedActivity.start(it) }, R.id.questPublishedContinueButton),
                Triple(ImagePickerActivity::class.java, intentOf { ImagePickerActivity.start(it, 1) }, R.id.pickerRecyclerView))
    }
}

@RunWith(RobolectricTestRunner::class)
class JoiningScreensTest : ScreenFamily() {
    @Test fun joiningScreensOpen() {
        signedIn()
        val quest = quest(bob, "published", "design", "kotlin")
        openAll(Triple(JoinQuestActivity::class.java, intentFromFragment { JoinQuestActivity.start(it, quest.id, "Bob Ray", skills, 11, false) }, R.id.joinQuestMatchingFlowLayout),
                Triple(JoinedToQuestActivity::class.java, intentOf { JoinedToQuestActivity.start(it, "Bob Ray") }, R.id.joinedQuestTitleTextView),
                Triple(QuestAcceptedActivity::class.java, intentOf { QuestAcceptedActivity.start(it, "Bob Ray") }, R.id.questAcceptedTitleTextView),
                Triple(QuestRefusedActivity::class.java, intentOf { QuestRefusedActivity.start(it, "Bob Ray") }, R.id.questRefusedTitleTextView))
    }
}

@RunWith(RobolectricTestRunner::class)
class TeamScreensTest : ScreenFamily() {
    @Test fun teamScreensOpen() {
        signedIn()
        val quest = quest(ann, "published", "design")
        val names = arrayListOf("design")
        openAll(Triple(FirstReviewTeamActivity::class.java, intentOf { FirstReviewTeamActivity.start(it, quest.id) }, R.id.firstReviewTeamButton),
                Triple(SelectTeamMembersActivity::class.java, intentOf { SelectTeamMembersActivity.start(it, quest.id) }, R.id.selectTeamMembersBottomLay),
                Triple(InviteMembersActivity::class.java, intentOf { InviteMembersActivity.start(it, quest.id, "design") }, R.id.inviteMemberEditText),
                Triple(ReviewTeamActivity::class.java, intentOf { ReviewTeamActivity.start(it, quest.id) }, R.id.reviewTeamContinueButton),
                Triple(RunQuestActivity::class.java, intentOf { RunQuestActivity.start(it, quest.id) }, R.id.newQuestRunContainer),
                Triple(QuestLaunchedActivity::class.java, intentOf { QuestLaunchedActivity.start(it) }, R.id.questLaunchedContinueButton),
                Triple(PeopleActivity::class.java, intentOf { PeopleActivity.start(it, listOf(profile(bob))) }, R.id.peopleRecyclerView),
                Triple(SelectSkillsForInviteActivity::class.java, intentOf { SelectSkillsForInviteActivity.start(it, quest.id, names, arrayListOf()) }, R.id.selectSkillsForInviteMatchingFlowLayout),
                Triple(InviteSearchActivity::class.java, intentOf { InviteSearchActivity.start(it, quest.id, names, arrayListOf()) }, R.id.inviteSearchEditText),
                Triple(InviteSentActivity::class.java, intentOf { InviteSentActivity.start(it, "Bob Ray") }, R.id.invitationSentTitleTextView))
    }
}

@RunWith(RobolectricTestRunner::class)
class SearchScreensTest : ScreenFamily() {
    @Test fun searchScreensOpen() {
        signedIn()
        openAll(Triple(NewSearchActivity::class.java, intentOf { NewSearchActivity.start(it) }, R.id.searchViewPager),
                Triple(SearchSkillsHelpActivity::class.java, intentOf { SearchSkillsHelpActivity.start(it) }, R.id.searchSkillsHelpRecyclerView),
                Triple(SearchSaveActivity::class.java, intentOf { SearchSaveActivity.start(it) }, R.id.searchSaveRecyclerView),
                // No caller starts the older search screen; its plain intent.
                Triple(SearchActivity::class.java, intentOf { it.startActivity(Intent(it, SearchActivity::class.java)) }, R.id.searchRecentRecyclerView))
    }
}

@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest : ScreenFamily() {
    @Test fun profileScreensOpen() {
        signedIn()
        val quest = quest(bob, "published", "design")
        openAll(Triple(MyProfileActivity::class.java, intentOf { MyProfileActivity.start(it) }, R.id.profileViewPager),
                Triple(EditProfileActivity::class.java, intentOf { EditProfileActivity.launch(it, profile(ann), skills) }, R.id.editProfileBody),
                Triple(UserProfileActivity::class.java, intentOf { UserProfileActivity.start(it, bob.id) }, R.id.userProfileAppBarLayout),
                Triple(ConnectActivity::class.java, intentOf { ConnectActivity.launch(it, profile(bob)) }, R.id.connectUserInfoLay),
                Triple(SkillDetailsActivity::class.java, intentOf { SkillDetailsActivity.start(it, "design", quest.id) }, R.id.hashTagDetailsViewPager),
                Triple(LinkedInWebViewActivity::class.java, intentOf { LinkedInWebViewActivity.start(it, null) }, R.id.webView),
                Triple(UserLinkedinSkillsActivity::class.java, intentOf { UserLinkedinSkillsActivity.start(it, arrayListOf("design"), arrayListOf("kotlin")) }, R.id.linkedinSkillsMatchingFlowLayout))
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest : ScreenFamily() {
    @Test fun settingsOpen() {
        signedIn()
        openAll(Triple(SettingsActivity::class.java, intentOf { SettingsActivity.launch(it) }, R.id.signOutButton))
    }
}

@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest : ScreenFamily() {
    @Test fun notificationsOpen() {
        signedIn()
        openAll(Triple(NotificationsActivity::class.java, intentOf { NotificationsActivity.start(it) }, R.id.toolbar))
    }
}

@RunWith(RobolectricTestRunner::class)
class SignUpScreensTest : ScreenFamily() {
    @Test fun signUpScreensOpen() {
        open(OnBoardingActivity::class.java, intentOf { OnBoardingActivity.start(it) }, R.id.onBoardingRecyclerView)
        // The first-run tour and "profile completed" follow a finished sign-up (MainActivity starts them).
        signedIn()
        openAll(Triple(OnBoardActivity::class.java, intentOf { OnBoardActivity.start(it) }, R.id.onBoardRecyclerView),
                Triple(ProfileCompletedActivity::class.java, intentOf { ProfileCompletedActivity.start(it) }, R.id.profileCompletedTitleTextView))
    }
}

@RunWith(RobolectricTestRunner::class)
class ImageScreenTest : ScreenFamily() {
    @Test fun fullScreenImageOpens() {
        signedIn()
        openAll(Triple(ImageActivity::class.java, intentOf { ImageActivity.launch(it, AppDriver.backend.url("files/none")) }, R.id.fullImageView))
    }
}
