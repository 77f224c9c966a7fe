package com.example.ui.screens

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.example.data.dao.PosDao
import com.example.data.db.AppDatabase
import com.example.data.settings.PropertySettingsRepository
import com.example.ui.viewmodel.PosViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The app's real PosViewModel on a fresh database seeded by the app's own start, logged in as the
 * owner, and a compose rule to put a screen on.
 */
abstract class Screens2TestBase(effectContext: CoroutineContext = EmptyCoroutineContext) {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createComposeRule(effectContext)

    protected lateinit var app: Application
    protected lateinit var vm: PosViewModel
    protected lateinit var dao: PosDao
    private val store = ViewModelStore()

    @Before
    fun startApp() {
        app = ApplicationProvider.getApplicationContext()
        for (cls in listOf(AppDatabase::class.java, PropertySettingsRepository::class.java)) {
            val field = cls.getDeclaredField("INSTANCE").apply { isAccessible = true }
            (field.get(null) as? AppDatabase)?.close()
            field.set(null, null)
        }
        app.deleteDatabase("inn_table_production.db")
        vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[PosViewModel::class.java]
        dao = AppDatabase.getDatabase(app, kotlinx.coroutines.GlobalScope).posDao()
        await { q { dao.getAllStaffUsersList().size >= 6 && dao.getAllRoomsList().isNotEmpty() && dao.getAllTablesList().isNotEmpty() } }
        var ok = false
        vm.login("admin", "123456") { success, _ -> ok = success }
        await { ok }
    }

    @After
    fun closeDb() {
        // Stop this test's view model, and let the queries it had started end, before its database closes.
        val work = vm.viewModelScope.coroutineContext[Job]!!
        store.clear()
        await { work.children.none() }
        AppDatabase.getDatabase(app, kotlinx.coroutines.GlobalScope).close()
    }

    protected fun <T> q(block: suspend () -> T): T = runBlocking { block() }

    /** Runs the main looper and the compose rule until [cond] holds. */
    protected fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(10)
        }
    }

    /** Like [await], letting the compose rule settle between checks. */
    protected fun awaitUi(cond: () -> Boolean) = await { compose.waitForIdle(); cond() }

    /** Waits until [count] nodes show [text]: the screens follow the database a moment later. */
    protected fun awaitText(text: String, count: Int = 1, unmerged: Boolean = false) =
        awaitUi { compose.onAllNodesWithText(text, useUnmergedTree = unmerged).fetchSemanticsNodes().size == count }

    /** Points the network printer at a listener on 127.0.0.1; the future gives the bytes of one print job. */
    protected fun printerListener(): Pair<ServerSocket, Future<ByteArray>> {
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        vm.updatePropertySettings(
            vm.propertySettings.value.copy(printerConnectionType = "NETWORK", printerIpAddress = "127.0.0.1", printerPort = server.localPort)
        )
        await { vm.propertySettings.value.printerPort == server.localPort }
        val bytes = Executors.newSingleThreadExecutor().submit<ByteArray> {
            server.soTimeout = 10_000
            server.accept().use { it.getInputStream().readBytes() }
        }
        return server to bytes
    }
}
