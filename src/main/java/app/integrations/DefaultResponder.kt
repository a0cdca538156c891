/*
 * Implements many unrelated callback interfaces in one class, covering media playback, session
 * bundles, crash and metric serialization, task continuations, Facebook login, contact import,
 * unread message counts and deep links. Each instance holds a variant number fixed at
 * construction. Methods that switch on it run the branch named for that number and fall back to
 * their else branch for any other number. Methods without a switch behave the same for every
 * instance. Shared state lives outside the class: the contact list in PhoneContactsHandler, the
 * unread count in IntercomUtil and the main activity reached through MBApplication.
 */
package app.integrations

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.RemoteException
import android.provider.ContactsContract
import android.util.Base64
import android.util.JsonReader

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.Bundleable
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder
import androidx.media3.exoplayer.image.ImageDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.p_2
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.source.chunk.ChunkExtractor
import androidx.media3.exoplayer.source.chunk.MediaParserChunkExtractor
import androidx.media3.exoplayer.source.s0_2
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.a0_2
import androidx.media3.session.o0_2

import auth.FacebookLoginCallback

import mediasession.BundledState
import mediasession.ConsumerBridge
import mediasession.ControllerRunnable
import mediasession.ListenerBridge

import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.facebook.login.LoginManager
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.collect.ImmutableMap
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.perf.v1.PerfMetric
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.PhoneContactsHandler

import io.intercom.android.sdk.UnreadConversationCountListener
import io.intercom.android.sdk.state.State
import io.intercom.android.sdk.store.Store
import io.intercom.android.sdk.utilities.commons.TimeProvider
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.util.Arrays

import kotlinx.coroutines.flow.update

import org.apache.commons.io.FileUtils
import org.apache.commons.io.function.IOBiConsumer
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOSupplier

import timber.log.Timber

/**
 * Shared implementation of many callback interfaces; [variant] selects which behaviour each callback runs.
 */
class DefaultResponder(@JvmField val variant: Int) : CallbackHandler,
	Transformer<Any?, Any?>,
	Continuation<Any?, Any?>,
	SuccessContinuation<Any?, Any?>,
	TabLayoutMediator.TabConfigurationStrategy,
	UnreadConversationCountListener,
	DeepLinkListener,
	ActivityResultCallback<ActivityResult>,
	MNResponder,
	ObservableOnSubscribe<Any?>,
	Store.Selector<Any?>,
	TimeProvider,
	IOFunction<Any?, Any?>,
	IOSupplier<Any?>,
	IOBiConsumer<Any?, Any?>,
	DrmSessionManager.DrmSessionReference,
	BitmapFactoryImageDecoder.BitmapDecoder,
	p_2<MediaCodecInfo>,
	TrackSelector.InvalidationListener,
	ProgressiveMediaExtractor.Factory,
	Consumer<Any?>,
	Bundleable.Creator<Bundleable>,
	ChunkExtractor.Factory,
	ConstructorSupplier,
	Id3Decoder.FramePredicate,
	DefaultMediaNotificationProvider.NotificationIdProvider,
	ListenerSet.Event<Player.Listener>,
	ConsumerBridge,
	ListenerBridge {
	/**
	 * Scores a codec from its name alone. Variant 2 gives 1 to names beginning with OMX.google or
	 * c2.android. It gives -1 to OMX.MTK.AUDIO.DECODER.RAW only when SDK_INT is below 26, and 0 to
	 * everything else. Every other variant gives 1 only to OMX.google names and 0 otherwise.
	 */
	override fun c(mediaCodecInfo: MediaCodecInfo): Int {
		when (this.variant) {
			2 -> {
				val name = mediaCodecInfo.name
				// The prefix test runs first, so a matching codec scores 1 on any SDK level. For
				// example, c2.android.aac.decoder scores 1, while OMX.MTK.AUDIO.DECODER.RAW scores
				// -1 on SDK 25 but 0 on SDK 26.
				return if (!(name.startsWith("OMX.google")) && !(name
						.startsWith("c2.android"))) if (Util.SDK_INT < 26 &&
					name == "OMX.MTK.AUDIO.DECODER.RAW"
				) -1 else 0 else 1
			}
			else -> {
				if (mediaCodecInfo.name.startsWith("OMX.google")) {
					return 1
				}
				return 0
			}
		}
	}

	/**
	 * Both branches return 1001, so every session gets the same notification id whatever the
	 * variant.
	 */
	override fun getNotificationId(mediaSession: MediaSession): Int {
		when (this.variant) {
			18 -> return 1001
			else -> return 1001
		}
	}

	/**
	 * Variant 24 reports a playback state change with state 1 to the listener. Every other
	 * variant, including the 25 built in connectController, reports a rendered first frame
	 * instead.
	 */
	override fun invoke(listener: Player.Listener) {
		when (this.variant) {
			24 -> listener.onPlaybackStateChanged(1)
			else -> listener.onRenderedFirstFrame()
		}
	}

	/**
	 * Passes an empty parameter map, so the adapter is built for the player id with no extra
	 * parameters.
	 */
	override fun createProgressiveMediaExtractor(pid: PlayerId): ProgressiveMediaExtractor =
		MediaParserExtractorAdapter(pid, ImmutableMap.of())

	/**
	 * Selects only the programmatic carousel part of the store state for this selector's
	 * subscribers.
	 */
	override fun transform(state: State): Any? {
		return state.programmaticCarouselState()
	}

	/**
	 * Returns wall-clock time, so the value can jump if the device clock is changed.
	 */
	override fun currentTimeMillis(): Long = System.currentTimeMillis()

	/**
	 * Decodes the first length bytes of data, then applies the EXIF rotation so the caller gets an
	 * upright bitmap. A null result from BitmapFactory becomes an ImageDecoderException that
	 * carries both sizes. An IOException while reading EXIF is wrapped the same way, so callers
	 * handle only that one exception type.
	 */
	@Throws(ImageDecoderException::class)
	override fun decode(data: ByteArray, length: Int): Bitmap {
		val bitmap: Bitmap = BitmapFactory.decodeByteArray(data, 0, length)
			?: throw ImageDecoderException("Could not decode image data with BitmapFactory." + " (data.length = " + data.size + ", input length = " + length + ")")
		val exifInterface: ExifInterface
		try {
			// EXIF is parsed from a new stream over the same byte range, because the decoded
			// Bitmap holds no orientation metadata. The use block closes the stream even if
			// parsing throws.
			exifInterface = ByteArrayInputStream(data, 0, length).use { inputStream ->
				ExifInterface(inputStream)
			}
		} catch (e: IOException) {
			throw ImageDecoderException(e)
		}
		val rotationDegrees: Int = exifInterface.getRotationDegrees()
		// At zero rotation the decoded bitmap is returned directly, with no copy.
		if (rotationDegrees != 0) {
			val matrix = Matrix()
			matrix.postRotate(rotationDegrees.toFloat())
			// Rotating a 400x300 bitmap by 90 degrees yields a new 300x400 bitmap. Filtering is
			// off, so pixels are not smoothed during the transform.
			return Bitmap.createBitmap(
				bitmap,
				0,
				0,
				bitmap.getWidth(),
				bitmap.getHeight(),
				matrix,
				false
			)
		}
		return bitmap
	}

	/**
	 * Forwards the sequence number unchanged, and any RemoteException from the stub propagates to
	 * the caller.
	 */
	@Throws(RemoteException::class)
	override fun renderFirstFrame(
		mediaController2CallbackStub: o0_2,
		seq: Int
	) {
		mediaController2CallbackStub.onRenderedFirstFrame(seq)
	}

	/**
	 * Ignores the task entirely: variant 4 yields 403 and all other variants yield -1.
	 */
	override fun then(task: Task<Any?>): Any? {
		when (this.variant) {
			4 -> return 403
			else -> return -1
		}
	}

	/**
	 * Variant 26 sends event code 26 through the i field, with a new variant-25 instance as the
	 * event. Per invoke, that instance gives each listener onRenderedFirstFrame. Other variants
	 * fetch the controller twice through x. They then hand the second reference, wrapped in a
	 * ControllerRunnable with code 9, to the first one's d.
	 */
	override fun connectController(controllerImpl: a0_2) {
		when (this.variant) {
			26 -> {
				val event = DefaultResponder(25)
				controllerImpl.i.sendEvent(26, event)
				return
			}
			else -> {
				val controller: MediaController = controllerImpl.x()
				val controller1: MediaController = controllerImpl.x()
				controller.d(ControllerRunnable(controller1, 9))
				return
			}
		}
	}

	/**
	 * The classes are looked up by name, so nothing here links to those modules directly. When a
	 * class is absent, Class.forName throws ClassNotFoundException, which is declared and left to
	 * the caller.
	 */
	@Throws(
		ClassNotFoundException::class,
		IllegalAccessException::class,
		NoSuchMethodException::class,
		InvocationTargetException::class
	)
	override fun getConstructor(): Constructor<out Extractor>? {
		when (this.variant) {
			// Variant 11 returns the FLAC extractor's int-argument constructor only when
			// FlacLibrary.isAvailable returns true. Comparing against true also treats a null
			// result from invoke as unavailable, which yields null. Every other variant returns
			// the MIDI extractor's no-argument constructor.
			11 -> return if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
					.getMethod("isAvailable").invoke(null)
			) Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(
				Extractor::class.java
			).getConstructor(
				Int::class.javaPrimitiveType
			) else null
			else -> return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
				.asSubclass(
					Extractor::class.java
				).getConstructor()
		}
	}

	/**
	 * Accepts a frame when its four id codes match either of two fixed sequences. When
	 * majorVersion is 2, the fourth code may be anything. Variant 13 rejects every frame.
	 */
	override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
		when (this.variant) {
			13 -> {}
			else -> return (id0 == 67) && (id1 == 79) && (id2 == 77) && ((id3 == 77) || (majorVersion == 2)) ||
				((id0 == 77) && (id1 == 76) && (id2 == 76) && ((id3 == 84) || (majorVersion == 2)))
		}
		return false
	}

	override fun release() {}

	/**
	 * Each variant maps to one bundle factory, so the instance must be built with the variant of
	 * the type stored in the bundle. Variants not listed, such as 0, fall back to LibraryParams.
	 */
	override fun fromBundle(bundle: Bundle): Bundleable {
		when (this.variant) {
			7 -> return TrackGroupArray.fromBundle(bundle)
			9 -> return DefaultTrackSelector.Parameters.fromBundle(bundle)
			10 -> return DefaultTrackSelector.SelectionOverride.fromBundle(bundle)
			15 -> return CommandButton.fromBundle(bundle)
			16 -> return BundledState.fromBundle(bundle)
			17 -> return androidx.media3.session.b_2.e(bundle)
			20 -> return LibraryResult.fromVoidBundle(bundle)
			21 -> return LibraryResult.fromItemBundle(bundle)
			22 -> return LibraryResult.fromItemListBundle(bundle)
			23 -> return LibraryResult.fromUnknownBundle(bundle)
			else -> return MediaLibraryService.LibraryParams.fromBundle(bundle)
		}
	}

	override fun onTrackSelectionsInvalidated() {
	}

	/**
	 * Logs the count and stores it in the shared IntercomUtil flow. The update lambda ignores the
	 * previous value, so the latest callback always wins.
	 */
	override fun onCountUpdate(count: Int) {
		Timber.Forest.d("Unread conversation count updated: $count")
		IntercomUtil.unreadConversationCount.update { count }
	}

	/**
	 * Every variant resolves to an already completed task holding null, so the chain continues
	 * without waiting.
	 */
	override fun then(result: Any?): Task<Any?> {
		when (this.variant) {
			8 -> return Tasks.forResult(null)
			9 -> return Tasks.forResult(null)
			else -> return Tasks.forResult(null)
		}
	}

	/**
	 * Text containers get null, meaning no extractor. Any other container gets a MediaParser-based
	 * chunk extractor built from the track type, format, caption formats and player id.
	 */
	override fun createProgressiveMediaExtractor(
		primaryTrackType: Int,
		representationFormat: Format,
		enableEventMessageTrack: Boolean,
		closedCaptionFormats: List<Format>,
		playerEmsgTrackOutput: TrackOutput?,
		playerId: PlayerId
	): ChunkExtractor? {
		return if (!MimeTypes.isText(representationFormat.containerMimeType)) MediaParserChunkExtractor(
			primaryTrackType,
			representationFormat,
			closedCaptionFormats,
			playerId
		) else null
	}

	/**
	 * Variant 0 reads one binary image object by hand. Variant 1 and all other variants delegate
	 * to CrashlyticsReportJsonTransform.a.
	 */
	@Throws(IOException::class)
	override fun read(reader: JsonReader): Any? {
		when (this.variant) {
			0 -> {
				val binaryImage: CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.Builder =
					CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.builder()
				reader.beginObject()
				while (reader.hasNext()) {
					val nextName: String = reader.nextName()
					// Unknown keys are consumed with skipValue, so extra fields never leave the
					// reader part-way through a value. The uuid arrives as Base64 text and is
					// decoded to bytes before it is stored.
					when (nextName) {
						"baseAddress" -> binaryImage.setBaseAddress(reader.nextLong())
						"size" -> binaryImage.setSize(reader.nextLong())
						"name" -> binaryImage.setName(reader.nextString())
						"uuid" -> binaryImage.setUuidFromUtf8Bytes(
							Base64.decode(
								reader.nextString(),
								2
							)
						)

						else -> reader.skipValue()
					}
				}
				// Balances the earlier beginObject; without it, the reader would stay inside this
				// object for whoever reads next.
				reader.endObject()
				return binaryImage.build()
			}

			1 -> return CrashlyticsReportJsonTransform.a(reader)
			else -> return CrashlyticsReportJsonTransform.a(reader)
		}
	}

	/**
	 * Feeds the emitter for one of three flows chosen by variant: Facebook login, phone numbers or
	 * email addresses. Both contact flows clear and refill the shared
	 * PhoneContactsHandler.contacts list and emit that same list object. As a result, a later
	 * subscription empties what an earlier subscriber received.
	 */
	override fun subscribe(observableEmitter: ObservableEmitter<Any?>) {
		when (this.variant) {
			16 -> {
				// The callback is registered before login starts, so the result delivered through
				// the main activity's callback manager reaches the FacebookLoginCallback that
				// holds this emitter.
				LoginManager.getInstance()
					.registerCallback(
						MBApplication.getMainActivity().getCallbackManager(),
						FacebookLoginCallback(observableEmitter)
					)
				LoginManager.getInstance()
					.logInWithReadPermissions(
						MBApplication.getMainActivity(),
						Arrays.asList("public_profile", "email")
					)
			}

			19 -> {
				val contacts: MutableList<ContactBody?> = PhoneContactsHandler.contacts
				contacts.clear()
				val projection: Array<String> = arrayOf<String>(
					"contact_id",
					"display_name",
					"photo_uri",
					"photo_thumb_uri",
					"data1",
					"mimetype"
				)
				// Queries every data row with no filter, so each contact appears once per data
				// item. Only rows whose mimetype marks a phone number are kept below.
				val query: Cursor? = MBApplication.getMainActivity()
					.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
						null,
						null, null)
				if (query != null) {
					query.use { cursor ->
						while (cursor!!.moveToNext()) {
							val name: String? =
								cursor.getString(cursor.getColumnIndex("display_name"))
							val empty: String = String.empty()
							val mimeType: String? =
								cursor.getString(cursor.getColumnIndex("mimetype"))
							// For example, a contact with two phone rows and one email row adds
							// two entries, one per phone.
							if ("vnd.android.cursor.item/phone_v2" == mimeType) {
								val phone: String? = cursor.getString(cursor.getColumnIndex("data1"))
								// A missing thumbnail becomes an empty string, but a null name or
								// phone throws at the !! in create.
								val photoThumbUri: String =
									cursor.getString(cursor.getColumnIndex("photo_thumb_uri"))
										?: String.empty()
								// The second argument is always String.empty(), so these entries
								// carry no email.
								contacts.add(
									ContactBody.create(name!!, empty, phone!!, photoThumbUri)
								)
							}
						}
					}
				}
				// Emits the filled list once, after use has closed the cursor.
				observableEmitter.onNext(contacts)
			}

			else -> {
				val contacts: MutableList<ContactBody?> = PhoneContactsHandler.contacts
				contacts.clear()
				val contentResolver: ContentResolver =
					MBApplication.getMainActivity().getContentResolver()
				// Lists every contact, then runs one email query per contact row. Each query
				// matches contact_id against that row's _id through a bound selection argument.
				val contactsQuery: Cursor? =
					contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
						null)
				if (contactsQuery != null) {
					contactsQuery.use { contactsCursor ->
						while (contactsCursor!!.moveToNext()) {
							val selectionArgs: Array<String> =
								arrayOf<String>(contactsCursor.getString(contactsCursor.getColumnIndex("_id")))
							val emailQuery: Cursor? = contentResolver.query(
								ContactsContract.CommonDataKinds.Email.CONTENT_URI,
								null,
								String.format("%s = ?", "contact_id"),
								selectionArgs,
								null
							)
							if (emailQuery != null) {
								emailQuery.use { emailCursor ->
									while (emailCursor!!.moveToNext()) {
										val name: String? =
											emailCursor.getString(emailCursor.getColumnIndex("display_name"))
										Timber.Forest.d("Name: $name")
										val email: String? =
											emailCursor.getString(emailCursor.getColumnIndex("data1"))
										Timber.Forest.d("Email: $email")
										// Only non-blank emails are kept, so a contact without
										// email rows adds nothing. A null display name on a kept
										// row throws at name!!.
										if (email.isNotBlankOrNull()) {
											contacts.add(
												ContactBody.create(
													name!!,
													email!!
												)
											)
										}
									}
								}
							}
						}
					}
				}
				observableEmitter.onNext(contacts)
			}
		}
	}

	override fun get(): Any? {
		throw NullPointerException("input")
	}

	/**
	 * Variant 3 serializes a Crashlytics report to JSON and encodes it as UTF-8 bytes. Variants 6
	 * and 7 return the protobuf bytes of their message, and 26 returns the file's last-modified
	 * time. Other variants return the input unchanged. An input of the wrong type for the variant
	 * throws ClassCastException.
	 */
	override fun apply(`object`: Any?): Any? {
		when (this.variant) {
			3 -> {
				val report: CrashlyticsReport = `object` as CrashlyticsReport
				return DataTransportCrashlyticsReportSender.TRANSFORM.reportToJson(
					report
				).toByteArray(
					Charset.forName(
						"UTF-8"
					)
				)
			}

			6 -> return (`object` as MessagingClientEventExtension).toByteArray()
			7 -> return (`object` as PerfMetric).toByteArray()
			26 -> return FileUtils.lastModified(`object` as File)
			else -> return `object`
		}
	}

	/**
	 * Casts the argument to s0_2 and calls release on its b field; any other type throws
	 * ClassCastException.
	 */
	override fun accept(`object`: Any?) {
		(`object` as s0_2).b.release()
	}

	override fun accept(
		object1: Any?,
		object2: Any?
	) {
	}

	/**
	 * Variant 15 goes back and hides the keyboard, and 17 aborts internal onboarding; both return
	 * true. Variant 18 maps billing country data to its country name. Every other variant returns
	 * false.
	 */
	override fun respond(`object`: Any?): Any? {
		when (this.variant) {
			15 -> {
				MBApplication.getMainActivity().onBackPressed()
				AppUtil.hideKeyboard()
				return true
			}
			17 -> {
				InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.ABORT)
				return true
			}
			18 -> return (`object` as BillingCountryData).countryName
			21 -> return false
			22 -> return false
			else -> return false
		}
	}

	/**
	 * Only FOUND and statuses not listed continue past the switch; NOT_FOUND and ERROR log and
	 * stop. A found link is logged as deferred or direct, and then its route value is posted to
	 * the main activity's UI thread.
	 */
	override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
		val status: DeepLinkResult.Status = deepLinkResult.getStatus()
		when (status) {
			DeepLinkResult.Status.FOUND -> Timber.Forest.d("Deep link found")
			DeepLinkResult.Status.NOT_FOUND -> {
				Timber.Forest.d("Deep link not found")
				return
			}
			DeepLinkResult.Status.ERROR -> {
				Timber.Forest.d(
					"There was an error getting Deep Link data: " +
						deepLinkResult.getError()
				)
				return
			}

			else -> {}
		}
		val deepLink: DeepLink? = deepLinkResult.getDeepLink()
		if (deepLink != null) {
			Timber.Forest.d("The DeepLink data is: $deepLink")
			// Comparing with true makes a null result count as a direct link.
			if (deepLink.isDeferred() == true) {
				Timber.Forest.d("This is a deferred deep link")
			} else {
				Timber.Forest.d("This is a direct deep link")
			}
			try {
				val deepLinkValue: String? = deepLink.getDeepLinkValue()
				Timber.Forest.d("The DeepLink will route to: $deepLinkValue")
				if (deepLinkValue == null) {
					Timber.Forest.d("AppsFlyer returned a null route")
					return
				} else if (!MBApplication.isMainActivityInitialized()) {
					Timber.Forest.d("Unable to navigate to deep link, MainActivity is not initialized yet.")
					return
				} else {
					MBApplication.getMainActivity()
						.runOnUiThread(com.facebook.appevents.a_2(
							deepLinkValue,
							2
						))
					return
				}
			} catch (e: Exception) {
				// Any exception while reading the value or posting it is logged here and does not
				// reach the caller.
				Timber.Forest.e(
					e,
					"Error resolving AppsFlyer DeepLink: " + e,
					*arrayOfNulls<Any>(1)
				)
				return
			}
		}
		// Reached only when the result carries no DeepLink object, because every branch above
		// returns.
		Timber.Forest.d("DeepLink data came back null")
	}

	override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {}

	/**
	 * Only logs the update flow's result and its code; nothing else acts on them.
	 */
	override fun onActivityResult(activityResult: ActivityResult) {
		val forest: Timber.Tree = Timber.Forest
		val message: String =
			"App Update flow completed! Result: " +
				activityResult + ", " + activityResult.getResultCode()
		forest.d(message)
	}
}
