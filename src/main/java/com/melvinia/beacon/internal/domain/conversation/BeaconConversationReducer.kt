/*
 * Turns conversation actions into view states on a LiveData, loading data through the repository
 * and mapping threads and transcripts to UI rows. Conversation loads and thread pages each launch
 * a coroutine on the UI context. That coroutine posts a placeholder state, does the repository
 * call and mapping on the IO context, then posts the result or a failure state. Attachment actions
 * go to the download handler, and its states return through post. Any other action posts Idle.
 */
package com.melvinia.beacon.internal.domain.conversation

import android.arch.lifecycle.MutableLiveData
import com.melvinia.beacon.internal.core.prefs.ConversationDraftStore
import com.melvinia.beacon.internal.data.BeaconRepository
import com.melvinia.beacon.internal.domain.attachments.DownloadActionHandler
import com.melvinia.beacon.internal.extensions.formatForConversationTitle
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconConversationThread
import com.melvinia.beacon.internal.model.BeaconConversationType
import com.melvinia.beacon.internal.model.BeaconConversationUI
import com.melvinia.beacon.internal.model.BeaconThreadAuthor
import com.melvinia.beacon.internal.model.BeaconThreadInfo
import com.melvinia.beacon.internal.model.BeaconThreadUI
import com.melvinia.beacon.internal.model.BeaconTranscriptEvent
import com.melvinia.beacon.internal.store.ActionBus
import com.melvinia.beacon.internal.store.Action
import com.melvinia.beacon.internal.store.AttachmentAction
import com.melvinia.beacon.internal.store.AttachmentStore
import com.melvinia.beacon.internal.store.ConversationActions.LoadConversationAction
import com.melvinia.beacon.internal.store.ConversationActions.LoadMoreThreadsAction
import com.melvinia.beacon.internal.store.ConversationStates.ConversationFailed
import com.melvinia.beacon.internal.store.ConversationStates.ConversationLoaded
import com.melvinia.beacon.internal.store.ConversationStates.ThreadsLoaded
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.internal.store.ViewState.Empty
import com.melvinia.beacon.internal.store.ViewState.Idle
import com.melvinia.beacon.internal.store.ViewState.Loaded
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both coroutine contexts can be replaced through the constructor, for example with a single test
 * dispatcher.
 */
internal class BeaconConversationReducer constructor(
    private val repository: BeaconRepository,
    private val attachmentReducer: DownloadActionHandler,
    private val draftsProvider: ConversationDraftStore,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AttachmentStore {

  /**
   * Because post uses postValue, several quick posts may reach observers as only the last value.
   */
  override val state = MutableLiveData<ViewState>()
  override val events = ActionBus<UiEvent>()

  private fun mapThread(thread: BeaconConversationThread): BeaconThreadUI {
    // A thread with no creator maps to Unknown, a self creator maps to Self, and any other creator
    // becomes Customer built from its initials, name and image.
    val author = thread.createdBy
        ?.let {
          if (it.isSelf) BeaconThreadAuthor.Self
          else BeaconThreadAuthor.Customer(it.initials, it.name, it.image)
        }
        ?: BeaconThreadAuthor.Unknown

    return BeaconThreadUI(thread.body, author, thread.createdAt, thread.attachments)
  }

  private fun mapTranscriptEvent(
      event: BeaconTranscriptEvent,
      agents: List<BeaconAgent>
  ): BeaconThreadUI {
    val author = event.author
    val authorUI =
        if (!author.isSelf) {
          // Throws when no transcript agent has the author's id; callers catch this and post a
          // failure state.
          val agent = agents.find { it.id == event.author.id }!!
          BeaconThreadAuthor.Customer(agent.initials, agent.name, agent.image)
        } else
            BeaconThreadAuthor.Self
    return BeaconThreadUI(event.body, authorUI, event.createdAt, event.attachments)
  }

  /**
   * Message threads yield one row each, and other threads expand into one row per transcript event
   * in event order; a missing transcript yields no rows. For example, a message at time 1 and a
   * three-event transcript at time 2 give the three transcript rows first, then the message row.
   */
  private fun mapThreads(list: List<BeaconConversationThread>): List<BeaconThreadUI> {
    // newest threads first
    return list
        .sortedWith(compareByDescending { it.createdAt })
        .flatMap { thread ->
          if (thread.type == BeaconConversationType.message) {
            listOf(mapThread(thread))
          } else {
            thread.transcript?.let {
              val agents = it.agents
              it.events.map {
                mapTranscriptEvent(it, agents)
              }
            } ?: emptyList<BeaconThreadUI>()
          }
        }
  }

  private lateinit var conversationId: String
  /**
   * The launch returns at once; the result arrives later as ConversationLoaded or
   * ConversationFailed.
   */
  private fun fetchConversation(conversationId: String) {
    GlobalScope.launch(uiContext) {
      try {
        // Loaded is posted before any data is fetched, so observers see it ahead of the real
        // result.
        post(Loaded)
        val conversationUi = withContext(ioContext) {
          // This field is written on the IO context each time a conversation load starts.
          this@BeaconConversationReducer.conversationId = conversationId
          val conversation = repository.getConversation(this@BeaconConversationReducer.conversationId)
          val threadInfo = BeaconThreadInfo(
              conversation.id, conversation.firstThread.createdAt.formatForConversationTitle())

          val uiList = mapThreads(conversation.threads)

          val hasDraft = draftsProvider.hasDraft(this@BeaconConversationReducer.conversationId)
          // For example, a threadCount of 25 with 10 threads returned gives true, so more pages
          // can be requested.
          val conversationHasMoreThreads = conversation.threadCount > conversation.threads.size
          // A null or blank subject falls back to the formatted date of the first thread.
          val title = conversation.subject.takeIf { !it.isNullOrBlank() } ?: conversation.firstThread.createdAt.formatForConversationTitle()
          BeaconConversationUI(
              title,
              threadInfo,
              uiList,
              hasDraft,
              conversationHasMoreThreads)
        }
        post(ConversationLoaded(conversationUi))
      } catch (e: Throwable) {
        post(ConversationFailed(e))
      }
    }
  }

  private fun loadMoreThreads(conversationId: String, offset: Int) {
    GlobalScope.launch(uiContext) {
      try {
        // Empty marks the pagination request as in progress.
        post(Empty)
        withContext(ioContext) {
          val paginationData = repository.getConversationThreads(conversationId, offset)
          val mapThreads = mapThreads(paginationData.items)
          // This is posted from the IO context, which postValue allows.
          post(ThreadsLoaded(mapThreads, paginationData.paging.hasMore()))
        }
      } catch (e: Throwable) {
        // Pagination failures post ApiError, while full loads post ConversationFailed.
        post(ViewState.ApiError(e))
      }
    }
  }

  override fun dispatch(action: Action, previousState: ViewState) {
    // Only the action type decides which branch runs.
    when (action) {
      is LoadConversationAction -> fetchConversation(action.conversationId)
      is LoadMoreThreadsAction -> loadMoreThreads(action.conversationId, action.offset)
      is AttachmentAction -> attachmentReducer.reduce(action) { viewState, _ ->
        post(viewState)
      }
      else -> post(Idle)
    }
  }

  /**
   * postValue hands the value to the main thread, so this can be called from any thread.
   */
  fun post(viewState: ViewState) {
    state.postValue(viewState)
  }

}
