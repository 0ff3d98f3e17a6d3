/*
 * Declares the app's HTTP API as a Retrofit interface in which each method maps one endpoint's
 * path, query and body to an RxJava Observable. Invoking a method only builds the request. With
 * the standard RxJava 2 call adapter, the request is sent when the Observable is subscribed, so
 * each subscription issues its own call. Methods typed Response<T> hand back the status and
 * headers along with the parsed body, while methods returning a bare model yield only the body.
 * JSON routes set a Content-Type header, and multipart uploads leave the content type to Retrofit,
 * which adds the boundary.
 */
package gl.quest.api

import io.reactivex.Observable
import gl.quest.model.Network
import gl.quest.model.HeadTag
import gl.quest.model.Profile
import gl.quest.model.QuestDetails
import gl.quest.model.QuestPublishResponse
import gl.quest.model.QuestResponse
import gl.quest.model.QuestRun
import gl.quest.model.QuestRunModel
import gl.quest.model.QuestUpdateResponse
import gl.quest.model.CreatePostResponse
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
import gl.quest.onboarding.request.CreateNetworkBody
import gl.quest.onboarding.request.CreateQuestBody
import gl.quest.onboarding.request.CreateUserBody
import gl.quest.onboarding.request.InviteMemberBody
import gl.quest.onboarding.request.InviteUserBody
import gl.quest.onboarding.request.JoinNetworkBody
import gl.quest.onboarding.request.JoinQuestBody
import gl.quest.onboarding.request.RemoveMemberBody
import gl.quest.onboarding.request.SearchBody
import gl.quest.onboarding.request.UpdateQuestBody
import gl.quest.onboarding.request.UpdateUserBody
import gl.quest.onboarding.request.ValidateEmailBody
import java.util.ArrayList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Kotlin default values here apply only when Kotlin code leaves an argument out, and Retrofit
 * still receives every argument. All query parameters are non-null, so each one is always written
 * into the URL, in parameter order.
 */
interface QuestService {
    /**
     * Response<Any> keeps the status and headers but names no model, so the body's shape is
     * whatever the configured converter produces for Any.
     */
    @GET("networks/{networkId}/members")
    @Headers("Content-Type: application/json")
    fun getNetworkMembers(@Path("networkId") networkId: String): Observable<Response<Any>>

    @Multipart
    @POST("networks/{networkId}/logo")
    fun changeNetworkLogo(@Path("networkId") networkId: String, @Part file: MultipartBody.Part): Observable<Response<Network>>

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path
     * segment of the base URL, while paths without it are appended to that segment. The two styles
     * reach the same server route only when the base URL has no path.
     */
    @GET("/profile/quests-as-member")
    @Headers("Content-Type: application/json")
    fun getQuestsAsMember(@Query("offset") offset: Int = 0, @Query("limit") limit: Int = 20, @Query("populate") populate: String = ""): Observable<QuestsResponse>

    @GET("/profile/quests-as-interested")
    @Headers("Content-Type: application/json")
    fun getQuestsAsInterested(@Query("offset") offset: Int = 0, @Query("limit") limit: Int = 20, @Query("populate") populate: String = ""): Observable<QuestsResponse>

    /**
     * This is the same route as getDraftQuest. The two differ only in the model the JSON is parsed
     * into.
     */
    @GET("/quests/{questId}")
    @Headers("Content-Type: application/json")
    fun getQuest(@Path("questId") questId: String, @Query("populate") populate: String = ""): Observable<QuestDetails>

    /**
     * Offset and limit page through posts. With the defaults the first call asks for items 0 to
     * 49, so the next page needs offset 50.
     */
    @GET("quests/{questId}/posts")
    @Headers("Content-Type: application/json")
    fun getPosts(@Path("questId") questId: String, @Query("offset") offset: Int = 0, @Query("limit") limit: Int = 50, @Query("populate") populate: String = ""): Observable<PostsResponse>

    /**
     * Response<Void> parses no body, so callers only inspect the status, for example isSuccessful
     * for a 2xx code.
     */
    @POST("quests/{questId}/seen")
    @Headers("Content-Type: application/json")
    fun sendAsSeen(@Path("questId") questId: String): Observable<Response<Void>>

    /**
     * populate defaults to "user", so a call with only the quest id already sends populate=user.
     */
    @GET("quests/{questId}/members")
    @Headers("Content-Type: application/json")
    fun getQuestMembers(@Path("questId") questId: String, @Query("populate") populate: String = "user"): Observable<Response<ArrayList<QuestMembersResponse>>>

    @PUT("profile")
    @Headers("Content-Type: application/json")
    fun updateProfile(@Body body: UpdateUserBody): Observable<User>

    /**
     * The default populate is four comma-separated names sent as a single query value, not as four
     * separate keys.
     */
    @GET("notifications")
    @Headers("Content-Type: application/json")
    fun getNotifications(@Query("offset") offset: Int = 0, @Query("limit") limit: Int = 50, @Query("populate") populate: String = "to,quest,createdBy,triggeredBy"): Observable<Response<NotificationResponse>>

    /**
     * Same GET route as getQuest, but the result is parsed into QuestResponse instead of
     * QuestDetails.
     */
    @GET("/quests/{questId}")
    @Headers("Content-Type: application/json")
    fun getDraftQuest(@Path("questId") questId: String, @Query("populate") populate: String = ""): Observable<QuestResponse>

    @POST("notifications/{notificationId}/seen")
    @Headers("Content-Type: application/json")
    fun markNotificationAsSeen(@Path("notificationId") notificationId: String): Observable<Response<Void>>

    @POST("notifications/seen-all")
    @Headers("Content-Type: application/json")
    fun markAllNotificationsAsSeen(): Observable<Response<Void>>

    /**
     * The path, JSON body and populate query all go into one PUT. The result parses into the same
     * QuestUpdateResponse as createQuest and uploadCover.
     */
    @PUT("/quests/{questId}")
    @Headers("Content-Type: application/json")
    fun updateQuest(@Path("questId") questId: String, @Body body: UpdateQuestBody, @Query("populate") populate: String = ""): Observable<QuestUpdateResponse>

    /**
     * The result parses into the same QuestRunModel that runQuest returns.
     */
    @POST("quests/{questId}/close")
    @Headers("Content-Type: application/json")
    fun finishQuest(@Path("questId") questId: String): Observable<QuestRunModel>

    @DELETE("/quests/{questId}")
    @Headers("Content-Type: application/json")
    fun deleteQuest(@Path("questId") questId: String): Observable<Response<Void>>

    /**
     * The QuestRun body is serialized by the converter the Retrofit instance was built with.
     */
    @POST("quests/{questId}/run")
    @Headers("Content-Type: application/json")
    fun runQuest(@Path("questId") questId: String, @Body body: QuestRun): Observable<QuestRunModel>

    /**
     * No body is sent here; the quest is chosen by the path alone.
     */
    @POST("quests/{questId}/analyze-text")
    @Headers("Content-Type: application/json")
    fun analyzeText(@Path("questId") questId: String): Observable<Response<List<AnalyzedTextResponse>>>

    /**
     * Unlike analyzeText, this sends the text in the body instead of naming a quest. Both return
     * the same list type.
     */
    @POST("tags/analyze-text")
    @Headers("Content-Type: application/json")
    fun analyzeTest(@Body body: AnalyzeTextRequest): Observable<Response<List<AnalyzedTextResponse>>>

    /**
     * unseen defaults to true, so the URL carries unseen=true unless false is passed.
     */
    @GET("notifications/count")
    @Headers("Content-Type: application/json")
    fun notificationCount(@Query("unseen") unseen: Boolean = true): Observable<Response<NotificationCountResponse>>

    /**
     * tag is marked encoded, so Retrofit inserts it exactly as given. Callers must percent-encode
     * reserved characters themselves, for example a space as %20. There are no defaults, so all
     * three arguments are required.
     */
    @GET("users")
    @Headers("Content-Type: application/json")
    fun getUsers(@Query("limit") limit: Int, @Query("offset") offset: Int, @Query(value = "tag", encoded = true) tag: String): Observable<Response<PeopleSkillDetails>>

    /**
     * This is the same users route as getUsers, but it uses the plural tags key, which Retrofit
     * encodes itself.
     */
    @GET("users")
    @Headers("Content-Type: application/json")
    fun getUsersForInvite(@Query("offset") offset: Int = 0, @Query("limit") limit: Int = 50, @Query("populate") populate: String = "", @Query("tags") tags: String = ""): Observable<SearchTagsForInvite>

    /**
     * offset and limit have no defaults, so every caller must choose the page explicitly.
     */
    @GET("quest-carousel")
    @Headers("Content-Type: application/json")
    fun getQuests(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("populate") populate: String = ""): Observable<QuestsResponse>

    /**
     * The result type is Any, so callers get the converter's generic output rather than a model.
     */
    @POST("users")
    @Headers("Content-Type: application/json")
    fun createUser(@Body body: CreateUserBody): Observable<Any>

    /**
     * Paging goes in the query string and the search criteria travel in the JSON body. The body
     * parameter is non-null, so a body is always sent.
     */
    @POST("search")
    @Headers("Content-Type: application/json")
    fun search(@Query("offset") offset: Int = 0, @Query("limit") limit: Int = 50, @Query("populate") populate: String = "", @Body body: SearchBody): Observable<SearchResponse>

    /**
     * The skills come back as a bare list of strings. The file part is built by the caller.
     */
    @Multipart
    @POST("/parse-li-skills")
    fun parseLI(@Part file: MultipartBody.Part): Observable<List<String>>

    /**
     * The upload has the same multipart shape as parseLI, but the response parses into
     * ParseLIURLResponse.
     */
    @Multipart
    @POST("/parse-li-skills-url")
    fun parseLIURL(@Part file: MultipartBody.Part): Observable<ParseLIURLResponse>

    @POST("quests")
    @Headers("Content-Type: application/json")
    fun createQuest(@Body body: CreateQuestBody): Observable<QuestUpdateResponse>

    /**
     * This posts to the join route with a JoinQuestBody; leaveQuest reverses it without a body.
     */
    @POST("quests/{questId}/join")
    @Headers("Content-Type: application/json")
    fun followQuest(@Path("questId") questId: String, @Body body: JoinQuestBody): Observable<Response<Void>>

    @POST("quests/{questId}/leave")
    @Headers("Content-Type: application/json")
    fun leaveQuest(@Path("questId") questId: String): Observable<Response<Void>>

    @POST("quests/{questId}/invite")
    @Headers("Content-Type: application/json")
    fun inviteUser(@Path("questId") questId: String, @Body body: InviteUserBody): Observable<Response<Void>>

    @GET("quests/{questId}/team-review")
    @Headers("Content-Type: application/json")
    fun getReviewList(@Path("questId") questId: String, @Query("populate") populate: String = "user"): Observable<Response<List<ReviewListModel>>>

    /**
     * This POSTs to the same members route that getQuestMembers reads with GET.
     */
    @POST("quests/{questId}/members")
    @Headers("Content-Type: application/json")
    fun inviteMember(@Path("questId") questId: String, @Body body: InviteMemberBody): Observable<Response<Void>>

    /**
     * Removal is a POST that names the member in the body, not a DELETE.
     */
    @POST("quests/{questId}/remove-member")
    @Headers("Content-Type: application/json")
    fun removeMember(@Path("questId") questId: String, @Body body: RemoveMemberBody): Observable<Response<Void>>

    @GET("/quests/{questId}/invitation")
    @Headers("Content-Type: application/json")
    fun checkInvitation(@Path("questId") questId: String): Observable<CheckInvitationResponse>

    /**
     * Accepting sends an AcceptInvitationBody, while refuseInvitation sends no body at all.
     */
    @POST("/quests/{questId}/accept-invitation")
    @Headers("Content-Type: application/json")
    fun acceptInvitation(@Path("questId") questId: String, @Body body: AcceptInvitationBody): Observable<Response<Void>>

    @POST("/quests/{questId}/refuse-invitation")
    @Headers("Content-Type: application/json")
    fun refuseInvitation(@Path("questId") questId: String): Observable<Response<Void>>

    /**
     * offset has no default and comes last. Kotlin callers relying on the populate and limit
     * defaults must therefore pass it by name, for example offset = 10 for the second page of ten.
     */
    @GET("users/{userId}/quests")
    @Headers("Content-Type: application/json")
    fun getUserQuest(@Path("userId") userId: String, @Query("populate") populate: String = "interestedUsers.user,createdBy", @Query("limit") limit: Int = 10, @Query("offset") offset: Int): Observable<Response<QuestsResponse>>

    @GET("users/{userId}")
    @Headers("Content-Type: application/json")
    fun getUser(@Path("userId") userId: String): Observable<Response<Profile>>

    /**
     * A bare Profile result gives no access to the status. Non-2xx replies reach the subscriber as
     * errors instead of values.
     */
    @Multipart
    @POST("profile/change-avatar")
    fun uploadAvatar(@Part file: MultipartBody.Part): Observable<Profile>

    @GET("profile")
    @Headers("Content-Type: application/json")
    fun getProfile(): Observable<Response<Profile>>

    @GET("/tags/tree")
    @Headers("Content-Type: application/json")
    fun getSkillsTree(): Observable<Response<List<HeadTag>>>

    /**
     * The publish result is wrapped in Response, so a rejected publish arrives as a value with an
     * error status rather than as an error.
     */
    @POST("quests/{questId}/publish")
    @Headers("Content-Type: application/json")
    fun publishQuest(@Path("questId") questId: String, @Query("populate") populate: String = ""): Observable<Response<QuestPublishResponse>>

    @Multipart
    @POST("quests/{questId}/cover")
    fun uploadCover(@Path("questId") questId: String, @Part file: MultipartBody.Part): Observable<QuestUpdateResponse>

    /**
     * A null description leaves the "message" part out of the request entirely, and a null
     * attachment leaves out the file part.
     */
    @Multipart
    @POST("quests/{questId}/posts")
    fun createPost(@Path("questId") questId: String, @Part("message") description: RequestBody?, @Part attachment: MultipartBody.Part?): Observable<CreatePostResponse>

    @GET("posts/{postId}")
    @Headers("Content-Type: application/json")
    fun getPost(@Path("postId") postId: String): Observable<Response<Void>>

    @DELETE("posts/{postId}")
    @Headers("Content-Type: application/json")
    fun removeComment(@Path("postId") postId: String): Observable<Response<Void>>

    /**
     * As in createPost, a null description or attachment drops that part.
     */
    @Multipart
    @PUT("posts/{postId}")
    fun updateComment(@Path("postId") postId: String, @Part("message") description: RequestBody?, @Part attachment: MultipartBody.Part?): Observable<Response<Void>>

    /**
     * Like and unlike are separate bodiless POSTs, and the post is chosen by the path.
     */
    @POST("posts/{postId}/like")
    @Headers("Content-Type: application/json")
    fun likePost(@Path("postId") postId: String): Observable<Response<Void>>

    @POST("posts/{postId}/unlike")
    @Headers("Content-Type: application/json")
    fun unlikePost(@Path("postId") postId: String): Observable<Response<Void>>

    /**
     * Same profile/quests route as getMyDraftedQuests, which adds a status query in front.
     */
    @GET("profile/quests")
    @Headers("Content-Type: application/json")
    fun getMyQuests(@Query("offset") offset: Int = 0, @Query("limit") limit: Int = 20, @Query("populate") populate: String = ""): Observable<QuestsResponse>

    @POST("networks")
    @Headers("Content-Type: application/json")
    fun createNetwork(@Body body: CreateNetworkBody): Observable<Response<Any>>

    @POST("networks/join")
    @Headers("Content-Type: application/json")
    fun joinNetwork(@Body body: JoinNetworkBody): Observable<Response<Any>>

    /**
     * The body is a bare list of strings serialized by the converter, not a wrapper object.
     */
    @POST("networks/{networkId}/members")
    @Headers("Content-Type: application/json")
    fun inviteNetworkMembers(@Path("networkId") networkId: String, @Body body: List<String>): Observable<Response<Any>>

    @GET("networks/{networkId}/logo")
    @Headers("Content-Type: application/json")
    fun getNetworkLogo(@Path("networkId") networkId: String): Observable<Response<String>>

    /**
     * status defaults to drafted and is written first, so a default call yields
     * ?status=drafted&offset=0&limit=50 followed by populate.
     */
    @GET("profile/quests")
    @Headers("Content-Type: application/json")
    fun getMyDraftedQuests(@Query("status") status: String = "drafted", @Query("offset") offset: Int = 0, @Query("limit") limit: Int = 50, @Query("populate") populate: String = ""): Observable<QuestsResponse>

    /**
     * populate and tag are left for Retrofit to percent-encode, unlike the pre-encoded tag in
     * getUsers. Here limit comes before offset in the parameter list.
     */
    @GET("quests")
    @Headers("Content-Type: application/json")
    fun getSkillDetailQuests(@Query("limit") limit: Int = 20, @Query("offset") offset: Int = 0, @Query(value = "populate", encoded = false) populate: String = "", @Query(value = "tag", encoded = false) tag: String = ""): Observable<QuestsResponse>

    @GET("networks/{networkId}")
    @Headers("Content-Type: application/json")
    fun getNetwork(@Path("networkId") networkId: String): Observable<Response<Network>>

    @POST("resend-verification-email")
    @Headers("Content-Type: application/json")
    fun resendEmail(): Observable<Response<Void>>

    /**
     * resetEmail and validateEmail share ValidateEmailBody, but only validateEmail parses a
     * response body.
     */
    @POST("send-reset-message")
    @Headers("Content-Type: application/json")
    fun resetEmail(@Body requestBody: ValidateEmailBody): Observable<Response<Void>>

    @POST("validate-email")
    @Headers("Content-Type: application/json")
    fun validateEmail(@Body requestBody: ValidateEmailBody): Observable<Response<ValidateEmailResponse>>
}
