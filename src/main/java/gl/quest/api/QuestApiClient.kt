package gl.quest.api

import a.b.e_2
import com.google.gson.GsonBuilder
import e.a.a.h
import e.r
import gl.quest.model.Network
import gl.quest.model.Profile
import gl.quest.model.QuestDetails
import gl.quest.model.QuestPublishResponse
import gl.quest.model.QuestResponse
import gl.quest.model.QuestRun
import gl.quest.model.QuestRunModel
import gl.quest.model.QuestUpdateResponse
import gl.quest.model.CreatePostResponse
import gl.quest.model.HeadTag
import gl.quest.model.User
import gl.quest.model2.AnalyzedTextResponse
import gl.quest.model2.CheckInvitationResponse
import gl.quest.model2.NotificationCountResponse
import gl.quest.model2.NotificationResponse
import gl.quest.model2.ParseLIURLResponse
import gl.quest.model2.PeopleSkillDetails
import gl.quest.model2.PostsResponse
import gl.quest.model2.QuestMembersResponse
import gl.quest.model2.QuestsResponse
import gl.quest.model2.ReviewListModel
import gl.quest.model2.SearchResponse
import gl.quest.model2.SearchTagsForInvite
import gl.quest.model2.ValidateEmailResponse
import gl.quest.onboarding.request.AcceptInvitationBody
import gl.quest.onboarding.request.AnalyzeTextRequest
import gl.quest.onboarding.request.CreateQuestBody
import gl.quest.onboarding.request.InviteMemberBody
import gl.quest.onboarding.request.InviteUserBody
import gl.quest.onboarding.request.JoinQuestBody
import gl.quest.onboarding.request.RemoveMemberBody
import gl.quest.onboarding.request.SearchBody
import gl.quest.onboarding.request.UpdateQuestBody
import gl.quest.onboarding.request.UpdateUserBody
import gl.quest.onboarding.request.ValidateEmailBody
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ab
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.w
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Single shared client; all calls go through one OkHttp client and one Retrofit service built once
 * in init.
 */
class QuestApiClient private constructor (){

    private val service: QuestService

    private var httpClient: OkHttpClient

    /**
     * Default relations requested for quest lists and details; posts request their own set
     * instead.
     */
    private val defaultFields = "createdBy,interestedUsers.user"

    init {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.a(HttpLoggingInterceptor.Level.BODY)

        // AuthInterceptor runs after the logger, so the logger prints the request before the
        // Authorization header is added.
        httpClient = OkHttpClient.Builder().a(httpLoggingInterceptor)
                .a(AuthInterceptor())
                .b(NoContentInterceptor).a(30, TimeUnit.SECONDS)
                .build()

        // The custom adapter keeps a missing or malformed network object from breaking quest
        // parsing.
        val gson = GsonBuilder()
                .registerTypeAdapter(Network::class.java, NetworkDeserializer())
                .create()

        val retrofit = Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(h.a())
                .build()

        service = retrofit.create(QuestService::class.java)
    }

    companion object {
        private var instance: QuestApiClient? = null

        /**
         * Lazily creates the instance on first use and returns the same one afterwards.
         */
        fun getInstance(): QuestApiClient {
            if (instance == null) {
                instance = QuestApiClient()
            }

            return instance!!
        }
    }

    /**
     * Exposes the configured client so other callers reuse its interceptors and timeout.
     */
    fun getHttpClient(): OkHttpClient = httpClient

    fun getProfile(): e_2<r<Profile>> = service.getProfile()

    /**
     * The limit argument is passed to the service as its offset parameter.
     */
    fun getQuestsAsInterested(limit: Int): e_2<QuestsResponse> {
        return service.getQuestsAsInterested(offset =  limit, defaultFields = defaultFields)
    }

    fun getQuests(offset: Int, limit: Int): e_2<QuestsResponse> {
        return service.getQuests(offset =  offset, limit=  limit, defaultFields = defaultFields)
    }

    fun getMyQuests(offset: Int, limit: Int): e_2<QuestsResponse> {
        return service.getMyQuests(offset =  offset, limit=  limit, defaultFields = defaultFields)
    }

    /**
     * As with interested quests, the value given here is sent as the offset.
     */
    fun getMemberQuests(limit: Int): e_2<QuestsResponse> {
        return service.getQuestsAsMember(offset =  limit, defaultFields = defaultFields)
    }

    /**
     * Text parts and the image travel as separate multipart parts; a null image sends the post
     * without a picture.
     */
    fun createPost(
            questId: String,
            data: ab,
            image: w.b_2?
    ): e_2<CreatePostResponse> {
        return service.createPost(questId, data, image)
    }

    fun getPosts(questId: String, limit: Int, offset: Int): e_2<PostsResponse>{
        // Posts request the author and mentioned users rather than the default relations.
        return service.getPosts(questId, limit, offset, defaultFields = "createdBy,mentionedUsers")
    }

    fun likePost(postId: String): e_2<r<Void>> {
        return service.likePost(postId)
    }

    fun unlikePost(postId: String): e_2<r<Void>> {
        return service.unlikePost(postId)
    }

    fun getNotifications(limit: Int): e_2<r<NotificationResponse>> {
        return service.getNotifications(limit)
    }

    fun markNotificationAsSeen(notificationId: String): e_2<r<Void>> {
        return service.markNotificationAsSeen(notificationId)
    }

    fun markAllNotificationsAsSeen(): e_2<r<Void>> {
        return service.markAllNotificationsAsSeen()
    }

    fun uploadCover(questId: String, file: w.b_2): e_2<QuestUpdateResponse> {
        return service.uploadCover(questId, file)
    }

    fun uploadAvatar(file: w.b_2): e_2<Profile> {
        return service.uploadAvatar(file)
    }

    fun getQuest(questId: String): e_2<QuestDetails> {
        return service.getQuest(questId, defaultFields)
    }

    fun getDraftQuest(questId: String): e_2<QuestResponse> {
        return service.getDraftQuest(questId, defaultFields)
    }

    /**
     * Sends the text for analysis without tying it to a quest; see analyzeQuestText for the
     * quest-scoped call.
     */
    fun analyzeTest(body: AnalyzeTextRequest): e_2<r<List<AnalyzedTextResponse>>> {
        return service.analyzeTest(body)
    }

    fun createQuest(body: CreateQuestBody): e_2<QuestUpdateResponse> {
        return service.createQuest(body)
    }

    /**
     * The includeVisited flag decides whether seen notifications are part of the count.
     */
    fun getNotificationCount(includeVisited: Boolean): e_2<r<NotificationCountResponse>> {
        return service.notificationCount(includeVisited = includeVisited)
    }

    fun updateProfile(userBody: UpdateUserBody): e_2<User> {
        return service.updateProfile(userBody)
    }

    /**
     * Returns a wrapped response so the caller can read the status and errors of another user's
     * quest list.
     */
    fun getUserQuests(userId: String, limit: Int): e_2<r<QuestsResponse>> {
        return service.getUserQuest(id = userId, limit = limit)
    }

    fun updateQuest(questId: String, quest: UpdateQuestBody): e_2<QuestUpdateResponse> {
        return service.updateQuest(questId = questId, body = quest, defaultFields = defaultFields)
    }

    fun resetEmail(body: ValidateEmailBody): e_2<r<Void>> {
        return service.resetEmail(body)
    }

    fun runQuest(questId: String, message: QuestRun): e_2<QuestRunModel> {
        return service.runQuest(questId = questId, body = message)
    }

    fun publishQuest(questId: String): e_2<r<QuestPublishResponse>> {
        return service.publishQuest(questId = questId, defaultFields = defaultFields)
    }

    /**
     * The tag string is sent as the search query, and type selects the kind of skill listing.
     */
    fun getSkillQuests(type: Int, offset: Int, tag: String): e_2<QuestsResponse> {
        return service.getSkillDetailQuests(type = type, offset = offset, query = tag, defaultFields = defaultFields)
    }

    /**
     * page and quest are passed positionally as the service's first two parameters; the body
     * carries the filters.
     */
    fun searchQuests(page: Int, quest: Int, body: SearchBody): e_2<SearchResponse> {
        return service.search(page, quest, body = body)
    }

    fun getMyDraftedQuests(): e_2<QuestsResponse> {
        return service.getMyDraftedQuests(defaultFields = defaultFields)
    }

    fun validateEmail(body: ValidateEmailBody): e_2<r<ValidateEmailResponse>> {
        return service.validateEmail(body)
    }

    fun deleteQuest(id: String): e_2<r<Void>> {
        return service.deleteQuest(questId = id)
    }

    /**
     * Uploads the page as a multipart file and gets back a list of strings parsed from it.
     */
    fun parseLinkedIn(html: w.b_2): e_2<List<String>> {
        return service.parseLI(html)
    }

    fun parseLinkedInUrl(html: w.b_2): e_2<ParseLIURLResponse> {
        return service.parseLIURL(html)
    }

    fun sendAsSeen(questId: String): e_2<r<Void>> {
        return service.sendAsSeen(questId = questId)
    }

    /**
     * The quest argument is sent as the page size (limit).
     */
    fun getUsers(page: Int, quest: Int, tag: String): e_2<r<PeopleSkillDetails>> {
        return service.getUsers(page = page, limit = quest, query = tag)
    }

    fun getSkillsTree(): e_2<r<List<HeadTag>>> {
        return service.getSkillsTree()
    }

    fun getReviewList(questId: String): e_2<r<List<ReviewListModel>>> {
        return service.getReviewList(questId = questId)
    }

    fun getQuestMembers(questId: String): e_2<r<ArrayList<QuestMembersResponse>>> {
        return service.getQuestMembers(questId = questId)
    }

    fun removeComment(commentId: String): e_2<r<Void>> {
        return service.removeComment(commentId = commentId)
    }

    /**
     * Always fetches the first 100 matches from offset 0; there is no paging.
     */
    fun getUsersForInvite(tags: String): e_2<SearchTagsForInvite> {
        return service.getUsersForInvite(offset = 0, limit = 100, query = tags, defaultFields = defaultFields)
    }

    fun leaveQuest(questId: String): e_2<r<Void>> {
        return service.leaveQuest(questId = questId)
    }

    fun getUser(userId: String): e_2<r<Profile>> {
        return service.getUser(userId = userId)
    }

    fun refuseInvitation(questId: String): e_2<r<Void>> {
        return service.refuseInvitation(questId = questId)
    }

    fun acceptInvitation(questId: String, body: AcceptInvitationBody): e_2<r<Void>> {
        return service.acceptInvitation(questId = questId, body = body)
    }

    fun removeMember(questId: String, body: RemoveMemberBody): e_2<r<Void>> {
        return service.removeMember(questId = questId, body = body)
    }

    fun checkInvitation(questId: String): e_2<CheckInvitationResponse>{
        return service.checkInvitation(questId = questId)
    }

    fun followQuest(questId: String, body: JoinQuestBody): e_2<r<Void>>{
        return service.followQuest(questId = questId, body = body)
    }

    fun resendEmail(): e_2<r<Void>>{
        return service.resendEmail()
    }

    /**
     * Like createPost, the image part is optional and null leaves the comment without one.
     */
    fun updateComment(commentId: String, data: ab, image: w.b_2?): e_2<r<Void>>{
        return service.updateComment(commentId = commentId, text = data, image = image)
    }

    fun inviteMember(questId: String, body: InviteMemberBody): e_2<r<Void>>{
        return service.inviteMember(questId = questId, body = body)
    }

    fun inviteUser(questId: String, body: InviteUserBody): e_2<r<Void>>{
        return service.inviteUser(questId = questId, body = body)
    }

    fun getPost(postId: String): e_2<r<Void>>{
        return service.getPost(postId = postId)
    }

    /**
     * Only the quest id reaches the service; the body argument is not sent.
     */
    fun analyzeQuestText(questId: String, body: AnalyzeTextRequest): e_2<r<List<AnalyzedTextResponse>>>{
        return service.analyzeText(questId = questId)
    }

    fun finishQuest(questId: String): e_2<QuestRunModel>{
        return service.finishQuest(questId = questId)
    }
}
