package com.android.gifsep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaveza.download.DownloadHelper;
import cn.quaveza.download.DownloadService;

import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.data.ImageDataItem;
import com.android.gifsep.data.MmsCatchItem;
import com.android.gifsep.gifmerge.gifview.GifDecodeListener;
import com.android.gifsep.gifmerge.gifview.GifView;
import com.android.gifsep.gifmerge.split.GifDecoder;
import com.android.gifsep.login.LoginHelper;
import com.android.gifsep.mms.statuspage.MmsSendStatusActivity;
import com.android.gifsep.sdk.R;
import com.android.gifsep.ui.dialog.ErtimeDialog;
import com.android.gifsep.ui.dialog.RetryDialog;
import com.android.gifsep.util.input.SignatureHelper;
import com.android.gifsep.util.view.QttEditText;
import com.melvenia.loginlib.LoginService;
import com.melvenia.loginlib.ui.LoginActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.gifsep.CardServer;
import standin.gifsep.SendOrders;

@RunWith(RobolectricTestRunner.class)
public class MMSEditorActivityTest {
	static final String SENDER = "13912345678";
	CardServer server;
	MMSEditorActivity editor;

	@Before
	public void setUp() throws Exception {
		server = CardStandIn.start();
		TestContacts.install();
		// the card home signs the user in with the number the bus app hands over
		LoginHelper.loginWithPhone(SENDER);
	}

	@After
	public void tearDown() {
		server.stop();
		// typed numbers leave a 3-second timer that would refresh the shared recipients in a later test
		if (editor != null && editor.hideTimer != null) {
			editor.hideTimer.cancel();
		}
	}

	/** Opens the editor on card 101 as the card lists do, and lets the background GIF download. */
	MMSEditorActivity open() throws Exception {
		ImageDataItem image = new ImageDataItem();
		image.setImageId(101);
		image.setImageMojiImgId(101);
		MmsCatchItem item = new MmsCatchItem();
		item.image = image;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMSEditorActivity.class)
				.putExtra("MmsCatchItem", item);
		editor = Robolectric.buildActivity(MMSEditorActivity.class, intent).setup().get();
		// the editor queues the download and starts the download service, which Robolectric leaves to the test
		CardStandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		CardStandIn.await(() -> new File(editor.imageLocalPath).exists() && editor.contentBgGifView.getGifUri() != null);
		return editor;
	}

	void send(String numbers) {
		editor.contentEditText.setText("新年快乐");
		editor.phoneEdit.setText(numbers);
		editor.findViewById(R.id.editor_button_send).performClick();
	}

	@Test
	public void copyingPartOfTheCardTextPutsThatPartOnTheClipboard() {
		QttEditText text = new QttEditText(RuntimeEnvironment.getApplication(), null);
		text.setText("新年快乐");
		text.setSelection(0, 2);

		text.onTextContextMenuItem(android.R.id.copy);
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("新年", clipboard.getText().toString());
	}

	@Test
	public void aTextWithAFaceImageIsSeenToHaveImages() {
		// faces go into the card text as <img src=id> spans, as SignatureHelper.toSpanned builds them
		Spanned text = Html.fromHtml("新年<img src=5 />", source -> new ColorDrawable(Color.RED), null);

		assertTrue(SignatureHelper.getInstance().hasImageSpans(text));
	}

	@Test
	public void aTextWithoutFaceCodesKeepsAllItsCharactersWhenFacesAreLookedFor() {
		SignatureHelper faces = SignatureHelper.getInstance();

		assertEquals("新年快乐", faces.toSpannedSeq("新年快乐", null).toString());
		assertEquals("好", faces.stripCodesSeq("好", null).get("chars").toString());
	}

	@Test
	public void aCardWithTextColourAndFontIsOrderedForTwoNumbersAndTheStatusPageShows() throws Exception {
		// a free send: the fee check answers price 0
		server.sendOrders.grantFreeTrial(SENDER);
		open();
		editor.findViewById(R.id.bt_typeface).performClick();
		GridView colours = editor.typefaceColorGrid;
		View green = colours.getAdapter().getView(3, null, colours);
		colours.performItemClick(green, 3, 3);
		assertEquals(Color.parseColor("#00EE00"), editor.contentEditText.getCurrentTextColor());
		// 黑体 and the server's three fonts
		CardStandIn.await(() -> editor.typefaceGrid.getAdapter() != null);
		assertEquals(4, editor.typefaceGrid.getAdapter().getCount());

		send("13800138000,李雷");
		CardStandIn.await(() -> shadowOf(editor).peekNextStartedActivity() != null);

		assertEquals(1, server.sendOrders.orders.size());
		SendOrders.Order order = server.sendOrders.orders.get(0);
		assertEquals(SENDER, order.sender);
		assertEquals("[13800138000, 13700137000]", order.receivers.toString());
		assertTrue(order.content, order.content.contains("'frame_attach_material':'101'"));
		assertTrue(editor.isFinishing());
		assertEquals(MmsSendStatusActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void previewComposesTheTextIntoEveryFrameOfTheCard() throws Exception {
		open();
		editor.contentEditText.setText("新年快乐");
		editor.findViewById(R.id.bt_preview).performClick();
		// the preview panel opens two seconds after the composed GIF is set (a delayed post)
		for (int i = 0; i < 300 && editor.findViewById(R.id.dialog_preview).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(View.VISIBLE, editor.findViewById(R.id.dialog_preview).getVisibility());

		String composed = editor.imageLocalPath.replace(".qtt", "_new.gif");
		assertEquals("file:" + composed, ((GifView) editor.findViewById(R.id.preview_pic)).getGifUri().toString());
		GifDecoder decoder = new GifDecoder((GifDecodeListener) null);
		decoder.setInputStream(new FileInputStream(composed));
		decoder.run();
		// the stand-in's card GIF has two frames
		assertEquals(2, decoder.getFrameCount());
	}

	@Test
	public void pastTheDailyLimitOnlyTheRightCaptchaLetsTheSendGoOnToTheFeeCheck() throws Exception {
		open();
		StringBuilder numbers = new StringBuilder();
		for (int i = 0; i < SendOrders.DAY_LIMIT + 1; i++) {
			numbers.append(i == 0 ? "" : ",").append(13800000100L + i);
		}
		send(numbers.toString());
		CardStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof RetryDialog);
		RetryDialog captcha = (RetryDialog) ShadowDialog.getLatestDialog();

		((EditText) captcha.findViewById(R.id.et_daygraphic_num)).setText("0");
		captcha.findViewById(R.id.bt_sure).performClick();
		CardStandIn.await(() -> "验证码错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(captcha.isShowing());

		((EditText) captcha.findViewById(R.id.et_daygraphic_num)).setText(server.sendOrders.latestCaptcha());
		captcha.findViewById(R.id.bt_sure).performClick();
		// 51 recipients are past the free trial: the fee check comes next and nothing is ordered
		CardStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof ErtimeDialog);
		assertFalse(captcha.isShowing());
		assertEquals(0, server.sendOrders.orders.size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPicturePickedFromThePhoneIsCroppedAndSentAsTheCardsPicture() throws Exception {
		server.sendOrders.grantFreeTrial(SENDER);
		open();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			solid(Color.RED, 120, 150).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		editor.findViewById(R.id.bt_local_pic).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(editor).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// the crop screen gets a copy of the picked picture and hands back its cropped part
		Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap copy = android.graphics.BitmapFactory.decodeFile(crop.getData().getPath());
		assertEquals(Color.RED, copy.getPixel(60, 75));
		shadowOf(editor).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().putExtra("data", solid(Color.RED, 300, 376)));
		assertEquals("file:" + MMSEditorActivity.cropOutputPath, editor.contentBgGifView.getGifUri().toString());
		assertEquals(View.VISIBLE, editor.contentEditTextX.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();

		editor.phoneEdit.setText("13800138000");
		editor.findViewById(R.id.editor_button_send).performClick();
		CardStandIn.await(() -> server.sendOrders.orders.size() == 1);
		// a local picture goes with the default background id; the sent picture is the editor's capture of it
		assertTrue(server.sendOrders.orders.get(0).content, server.sendOrders.orders.get(0).content.contains("'frame_attach_material':'3420'"));
		Bitmap sent = android.graphics.BitmapFactory.decodeFile(editor.imageLocalPath);
		assertEquals(Color.RED, sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2));
	}

	static Bitmap solid(int color, int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void aContactPickedFromThePhonesContactsBecomesARecipient() throws Exception {
		open();
		editor.findViewById(R.id.editor_contact_list).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		shadowOf(editor).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
		assertEquals(1, SelectedContacts.getSelectedContacts().size());
		assertEquals("韩梅梅", SelectedContacts.getSelectedContacts().get(0).getDisplay_name());
		assertEquals("13600136000", SelectedContacts.getSelectedContacts().get(0).getNumber());
	}

	@Test
	public void withoutASignedInSenderTheSendGoesToTheCardLoginFirst() throws Exception {
		// the card home starts the login library as it opens, with these settings
		LoginService.init(RuntimeEnvironment.getApplication(), "YOUR_APP_ID", "YOUR_APP_SECRET", "00000000",
				"Caiman_Android3.01.150210");
		open();
		LoginHelper.setPhoneNum(null);
		send("13800138000");
		CardStandIn.await(() -> shadowOf(editor).peekNextStartedActivity() != null);

		assertEquals(LoginActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, server.sendOrders.orders.size());
	}

	@Test
	public void anInvalidNumberIsListedForReviewAndNothingIsSent() throws Exception {
		open();
		send("13800138000,12345");
		CardStandIn.await(() -> editor.contactPopup != null && editor.contactPopup.isShowing());

		ListView list = editor.contactListView;
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// text that is neither a mobile number nor a contact stays as the entry's name
		assertEquals("12345", ((TextView) row.findViewById(R.id.cerror_name)).getText().toString());
		assertEquals(1, SelectedContacts.contactList.size());
		assertEquals(0, server.sendOrders.orders.size());
	}

	@Test
	public void pastTheFreeTrialTheFeeDialogStopsTheSend() throws Exception {
		open();
		StringBuilder numbers = new StringBuilder();
		for (int i = 0; i < 11; i++) {
			numbers.append(i == 0 ? "" : ",").append(13800000010L + i);
		}
		send(numbers.toString());
		CardStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof ErtimeDialog);

		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(0, server.sendOrders.orders.size());
	}

	@Test
	public void theDownloadOfAnotherPictureLeavesTheEditorsPicture() throws Exception {
		open();
		String picture = editor.imageLocalPath;
		Intent other = new Intent("cn.quaveza.intent.action.DOWNLOAD_COMPLETE")
				.putExtra("extra_download_uri", "http://127.0.0.1/other.gif")
				.putExtra("extra_download_local", new File(picture).getParent() + "/other.qtt")
				.putExtra("extra_download_status", 200);
		RuntimeEnvironment.getApplication().sendBroadcast(other);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(picture, editor.imageLocalPath);
	}

	@Test
	public void aTextWithAnApostropheReachesTheOrderEscaped() throws Exception {
		server.sendOrders.grantFreeTrial(SENDER);
		open();
		editor.contentEditText.setText("I'm here");
		editor.phoneEdit.setText("13800138000");
		editor.findViewById(R.id.editor_button_send).performClick();
		CardStandIn.await(() -> shadowOf(editor).peekNextStartedActivity() != null);

		String content = server.sendOrders.orders.get(0).content;
		assertTrue(content, content.contains("'text':'I\\'m here'"));
	}

	@Test
	public void aStartOfTheDownloadServiceIsNotHeldUpWhileTheDownloadsAreAtTheirLimit() throws Exception {
		// a server that takes the connections and never answers keeps 21 downloads running, one past the limit
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		List<Socket> taken = new CopyOnWriteArrayList<>();
		new Thread(() -> {
			try {
				while (true) {
					taken.add(silent.accept());
				}
			} catch (Exception closed) {
			}
		}).start();
		try {
			DownloadHelper loader = new DownloadHelper(RuntimeEnvironment.getApplication());
			File dir = RuntimeEnvironment.getApplication().getCacheDir();
			for (int i = 0; i < 21; i++) {
				loader.enqueue(new DownloadHelper.Request(Uri.parse("http://127.0.0.1:" + silent.getLocalPort() + "/" + i + ".gif"))
						.setDestination(new File(dir, i + ".qtt")));
			}
			Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
			ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create();
			CardStandIn.await(() -> taken.size() == 21);
			// the service's loop now waits for a download to end
			Thread.sleep(200);

			long begin = System.currentTimeMillis();
			service.startCommand(0, 2);
			assertTrue(System.currentTimeMillis() - begin < 1000);
		} finally {
			silent.close();
			for (Socket socket : taken) {
				socket.close();
			}
		}
	}
}
