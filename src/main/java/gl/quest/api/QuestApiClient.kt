/*
 * Wraps the Retrofit QuestService in a singleton that is created on first use. Its OkHttp client
 * logs full bodies, adds the Authorization header and turns ProtocolExceptions into 204 replies,
 * and its Gson uses NetworkDeserializer. Each public method forwards its arguments to one service
 * call, often adding defaultFields as the populate value. Results are RxJava 2 Observables, which
 * send the request only once subscribed. The token header is read per request, so
 * AuthManager.login can refresh it without rebuilding this client.
 */
package gl.quest.api

import io.reactivex.Observable
import com.google.gson.GsonBuilder
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Response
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
import gl.quest.R
import gl.quest.util.AppUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.MultipartBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * With a private constructor, instances come only from getInstance or instance, so all callers
 * share one OkHttp client and its connection pool.
 */
class QuestApiClient private constructor (){

    /**
     * Retrofit-generated implementation that every request method below delegates to.
     */
    private val service: QuestService

    /**
     * Assigned once in init and handed out by getHttpClient, so other code can reuse the same
     * configured client.
     */
    private var httpClient: OkHttpClient

    /**
     * Comma-separated populate value sent by the quest list, detail, update, publish and invite
     * searches.
     */
    private val defaultFields = "createdBy,interestedUsers.user"

    init {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY logs headers and full bodies. This interceptor is added before AuthInterceptor, so
        // the logged request does not yet carry the Authorization header.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

        // Application interceptors run in the order they are added. NoContentInterceptor is a
        // network interceptor and wraps each actual network exchange inside them. Only the connect
        // timeout is changed; read and write timeouts keep OkHttp's defaults.
        httpClient = OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor)
                .addInterceptor(AuthInterceptor())
                .addNetworkInterceptor(NoContentInterceptor).connectTimeout(30, TimeUnit.SECONDS)
                .build()

        // The adapter applies wherever a Network appears in a response body, including nested
        // fields.
        val gson = GsonBuilder()
                .registerTypeAdapter(Network::class.java, NetworkDeserializer())
                .create()

        // The base URL is read from a string resource, so AppUtils must be able to resolve
        // resources before the first getInstance call. Retrofit rejects a base URL whose path
        // doesn't end in a slash.
        val retrofit = Retrofit.Builder()
                .baseUrl(AppUtils.getString(R.string.api_base_url))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        service = retrofit.create(QuestService::class.java)
    }

    companion object {
        private var client: QuestApiClient? = null

        /**
         * Builds the client on the first call and returns that same object on every later call.
         */
        fun getInstance(): QuestApiClient {
            if (client == null) {
                client = QuestApiClient()
            }

            return client!!
        }

        /** The same instance, for callers that read it as a property. */
        val instance: QuestApiClient
            /**
             * Without this JvmName, the property's Java getter would be named getInstance and
             * clash with the function above.
             */
            @JvmName("instance") get() = getInstance()
    }

    fun getHttpClient(): OkHttpClient = httpClient

    /**
     * Methods returning Response<T> emit non-2xx replies as values whose isSuccessful is false.
     * Methods returning a bare model signal onError with an HttpException instead.
     */
    fun getProfile(): Observable<Response<Profile>> = service.getProfile()

    fun getInterestedQuests(limit: Int): Observable<QuestsResponse> {
        return service.getQuestsAsInterested(offset =  limit, populate = defaultFields)
    }

    /**
     * Offset comes first here; getPosts and getUsers take limit before offset.
     */
    fun getQuests(offset: Int, limit: Int): Observable<QuestsResponse> {
        return service.getQuests(offset =  offset, limit=  limit, populate = defaultFields)
    }

    fun fetchMyQuests(offset: Int, limit: Int): Observable<QuestsResponse> {
        return service.getMyQuests(offset =  offset, limit=  limit, populate = defaultFields)
    }

    fun getMemberQuests(limit: Int): Observable<QuestsResponse> {
        return service.getQuestsAsMember(offset =  limit, populate = defaultFields)
    }

    /**
     * image is nullable and passed through unchanged, for posts without an attachment.
     */
    fun createPost(
            questId: String,
            data: RequestBody,
            image: MultipartBody.Part?
    ): Observable<CreatePostResponse> {
        return service.createPost(questId, data, image)
    }

    fun getPosts(questId: String, limit: Int, offset: Int): Observable<PostsResponse>{
        // Posts use their own populate list, createdBy and mentionedUsers, not defaultFields.
        return service.getPosts(questId, limit, offset, populate = "createdBy,mentionedUsers")
    }

    /**
     * A 204 produced by NoContentInterceptor arrives here as a successful Response with no body to
     * parse.
     */
    fun likePost(postId: String): Observable<Response<Void>> {
        return service.likePost(postId)
    }

    fun unlikePost(postId: String): Observable<Response<Void>> {
        return service.unlikePost(postId)
    }

    fun getNotifications(limit: Int): Observable<Response<NotificationResponse>> {
        return service.getNotifications(limit)
    }

    fun markNotificationAsSeen(notificationId: String): Observable<Response<Void>> {
        return service.markNotificationAsSeen(notificationId)
    }

    fun markAllNotificationsAsSeen(): Observable<Response<Void>> {
        return service.markAllNotificationsAsSeen()
    }

    /**
     * The cover goes up as a single multipart part, and the reply is parsed as the updated quest.
     */
    fun uploadCover(questId: String, file: MultipartBody.Part): Observable<QuestUpdateResponse> {
        return service.uploadCover(questId, file)
    }

    fun uploadAvatar(file: MultipartBody.Part): Observable<Profile> {
        return service.uploadAvatar(file)
    }

    /**
     * getQuest and getDraftQuest send the same populate list but parse the reply into different
     * types.
     */
    fun getQuest(questId: String): Observable<QuestDetails> {
        return service.getQuest(questId, defaultFields)
    }

    fun getDraftQuest(questId: String): Observable<QuestResponse> {
        return service.getDraftQuest(questId, defaultFields)
    }

    fun analyzeTest(body: AnalyzeTextRequest): Observable<Response<List<AnalyzedTextResponse>>> {
        return service.analyzeTest(body)
    }

    fun createQuest(body: CreateQuestBody): Observable<QuestUpdateResponse> {
        return service.createQuest(body)
    }

    /**
     * With unseen set, only notifications not yet seen are counted.
     */
    fun getNotificationCount(unseen: Boolean): Observable<Response<NotificationCountResponse>> {
        return service.notificationCount(unseen = unseen)
    }

    fun updateProfile(userBody: UpdateUserBody): Observable<User> {
        return service.updateProfile(userBody)
    }

    /**
     * Unlike getQuests, no limit or populate is passed, only the user id and offset.
     */
    fun getUserQuests(userId: String, offset: Int): Observable<Response<QuestsResponse>> {
        return service.getUserQuest(userId = userId, offset = offset)
    }

    fun updateQuest(questId: String, quest: UpdateQuestBody): Observable<QuestUpdateResponse> {
        // Sends defaultFields like getQuest, so both request the same populate list.
        return service.updateQuest(questId = questId, body = quest, populate = defaultFields)
    }

    /**
     * Reuses the body type of validateEmail.
     */
    fun resetEmail(body: ValidateEmailBody): Observable<Response<Void>> {
        return service.resetEmail(body)
    }

    fun runQuest(questId: String, message: QuestRun): Observable<QuestRunModel> {
        return service.runQuest(questId = questId, body = message)
    }

    fun publishQuest(questId: String): Observable<Response<QuestPublishResponse>> {
        return service.publishQuest(questId = questId, populate = defaultFields)
    }

    /**
     * tag selects the skill, and offset and limit page through its quests in the same way as
     * getQuests.
     */
    fun getSkillQuests(offset: Int, limit: Int, tag: String): Observable<QuestsResponse> {
        return service.getSkillDetailQuests(limit = limit, offset = offset, populate = defaultFields, tag = tag)
    }

    fun searchQuests(page: Int, quest: Int, body: SearchBody): Observable<SearchResponse> {
        // page and quest go positionally as the first two service arguments; body is passed by
        // name.
        return service.search(page, quest, body = body)
    }

    fun getMyDraftedQuests(): Observable<QuestsResponse> {
        return service.getMyDraftedQuests(populate = defaultFields)
    }

    fun validateEmail(body: ValidateEmailBody): Observable<Response<ValidateEmailResponse>> {
        return service.validateEmail(body)
    }

    fun deleteQuest(id: String): Observable<Response<Void>> {
        return service.deleteQuest(questId = id)
    }

    fun parseLinkedIn(html: MultipartBody.Part): Observable<List<String>> {
        return service.parseLI(html)
    }

    /**
     * Takes the same multipart input as parseLinkedIn, but the reply is a single
     * ParseLIURLResponse instead of a list of strings.
     */
    fun parseLinkedInUrl(html: MultipartBody.Part): Observable<ParseLIURLResponse> {
        return service.parseLIURL(html)
    }

    fun sendAsSeen(questId: String): Observable<Response<Void>> {
        return service.sendAsSeen(questId = questId)
    }

    /**
     * Returns Response<T>, so an empty or failed page arrives as a value for the caller to check.
     */
    fun getUsers(limit: Int, offset: Int, tag: String): Observable<Response<PeopleSkillDetails>> {
        return service.getUsers(limit = limit, offset = offset, tag = tag)
    }

    fun getSkillsTree(): Observable<Response<List<HeadTag>>> {
        return service.getSkillsTree()
    }

    fun getReviewList(questId: String): Observable<Response<List<ReviewListModel>>> {
        return service.getReviewList(questId = questId)
    }

    fun getQuestMembers(questId: String): Observable<Response<ArrayList<QuestMembersResponse>>> {
        return service.getQuestMembers(questId = questId)
    }

    fun removeComment(commentId: String): Observable<Response<Void>> {
        // The comment id goes into the service's postId parameter, so comments are addressed like
        // posts.
        return service.removeComment(postId = commentId)
    }

    fun getUsersForInvite(tags: String): Observable<SearchTagsForInvite> {
        // Always sends offset 0 and limit 100. tags is a single string, and there is no paging
        // parameter.
        return service.getUsersForInvite(offset = 0, limit = 100, populate = defaultFields, tags = tags)
    }

    fun leaveQuest(questId: String): Observable<Response<Void>> {
        return service.leaveQuest(questId = questId)
    }

    fun getUser(userId: String): Observable<Response<Profile>> {
        return service.getUser(userId = userId)
    }

    fun refuseInvitation(questId: String): Observable<Response<Void>> {
        return service.refuseInvitation(questId = questId)
    }

    /**
     * Accepting sends a body, while refuseInvitation sends only the quest id.
     */
    fun acceptInvitation(questId: String, body: AcceptInvitationBody): Observable<Response<Void>> {
        return service.acceptInvitation(questId = questId, body = body)
    }

    fun removeMember(questId: String, body: RemoveMemberBody): Observable<Response<Void>> {
        return service.removeMember(questId = questId, body = body)
    }

    fun checkInvitation(questId: String): Observable<CheckInvitationResponse>{
        return service.checkInvitation(questId = questId)
    }

    /**
     * Following a quest uses the join body type.
     */
    fun followQuest(questId: String, body: JoinQuestBody): Observable<Response<Void>>{
        return service.followQuest(questId = questId, body = body)
    }

    fun resendEmail(): Observable<Response<Void>>{
        return service.resendEmail()
    }

    fun updateComment(commentId: String, data: RequestBody, image: MultipartBody.Part?): Observable<Response<Void>>{
        // Mirrors createPost: the new text is a RequestBody, and the attachment may be null.
        return service.updateComment(postId = commentId, description = data, attachment = image)
    }

    fun inviteMember(questId: String, body: InviteMemberBody): Observable<Response<Void>>{
        return service.inviteMember(questId = questId, body = body)
    }

    fun inviteUser(questId: String, body: InviteUserBody): Observable<Response<Void>>{
        return service.inviteUser(questId = questId, body = body)
    }

    fun getPost(postId: String): Observable<Response<Void>>{
        return service.getPost(postId = postId)
    }

    fun analyzeQuestText(questId: String, body: AnalyzeTextRequest): Observable<Response<List<AnalyzedTextResponse>>>{
        return service.analyzeText(questId = questId)
    }

    /**
     * Returns the same QuestRunModel type as runQuest.
     */
    fun finishQuest(questId: String): Observable<QuestRunModel>{
        return service.finishQuest(questId = questId)
    }
}
