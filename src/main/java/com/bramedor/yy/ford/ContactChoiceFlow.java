/*
 * Turns a list of matched contacts into one phone number through voice menus, then either dials it
 * or hands off to an SMS dialog. The constructor sets step from the list sizes and prompts.
 * onChoiceSelected updates step and the chosen contact or number from the selected index, then
 * calls promptChoice again, which shows the next menu or acts. Steps 104 and 105 end the flow
 * through finish. At step 103, dispatchAction installs CallConfirmItem (action 10) or
 * SmsVoiceDialog (action 20) as the service's interaction listener.
 */
package com.bramedor.yy.ford;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.phone.PhoneDialer;

public class ContactChoiceFlow extends BaseChoiceItem implements
		ChoiceResultListener {
	/**
	 * 通话联系人选择及根据选择进行拨号流程
	 */

	private String contactName;
	// 选择联系人并进行相应的操作
	private List contacts;

	// 101 选择联系人, 102 选择号码, 103 已找到号码, 104 已取消, 105 已拨号
	private int step;

	// 10 打电话, 20 发短信
	private int actionType;

	private List contactPhones;

	private String phoneNumber;

	private String messageText;

	/**
	 * Passes a null message text, so an SMS started this way has no preset body.
	 */
	public ContactChoiceFlow(List inconcrtacts, int actionType2) {
		this(inconcrtacts, actionType2, null);
	}

	public ContactChoiceFlow(List pContacts, int actionType2, String msg) {
		contacts = pContacts;
		actionType = actionType2;
		// With an empty list, step stays 0, messageText is not stored and no menu is shown.
		if (contacts.size() != 0) {
			this.messageText = msg;
			resolveContacts();
			promptChoice();
		}
	}

	/**
	 * Removes ASCII spaces, full-width spaces and every "+86" occurrence, e.g. "+86 138 0000 1111"
	 * becomes "13800001111".
	 */
	private String normalizeNumber(String s) {
		s = s.replace(" ", "");
		s = s.replace("　", "");
		s = s.replace("+86", "");

		return s;
	}

	/**
	 * Keeps the first occurrence of each element by equals/hashCode and preserves order, e.g. [a,
	 * b, a] gives [a, b].
	 */
	public static List uniqueList(List list) {
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator i = list.iterator(); i.hasNext();) {
			Object element = i.next();
			if (set.add(element))
				newList.add(element);
		}

		return newList;
	}

	private void dialNumber(String number) {
		PhoneDialer.dialNumber(AppLinkService.getInstance(), number);
	}

	/**
	 * In the single-contact case the contact must have at least one entry, since get(0) on an
	 * empty entry list throws.
	 */
	private void resolveContacts() {
		if (contacts.size() >= 2) {
			step = 101;
		} else {
			contactPhones = ((Contact) contacts.get(0)).getContactEntries();
			contactName = ((Contact) contacts.get(0)).getName();
			if (contactPhones.size() >= 2) {
				step = 102;
			} else {
				phoneNumber = ((ValuePair) contactPhones.get(0)).getValue();
				step = 103;
			}
		}
	}

	private void promptChoice() {
		switch (step) {
		case 101: // 联系人选择,有多个
			List names = new ArrayList();
			// At most four contacts are listed, so the cancel label appended after them sits at
			// index min(size, 4), the value onChoiceSelected tests.
			for (int i = 0; i < Math.min(contacts.size(), 4); i++) {

				StringBuilder sb = new StringBuilder(
						((Contact) contacts.get(i)).getName());
				List entries = ((Contact) contacts.get(i))
						.getContactEntries();
				sb.append("(");
				int k = 0;
				// Each label shows the first three characters of every normalized number,
				// separated by a backslash, e.g. "Wang(138...\139...)". Each number needs at least
				// three characters after normalizing, or substring throws.
				for (Iterator it = entries.iterator(); it.hasNext(); k++) {
					Object pair = it.next();
					if (k == 0) {
						sb.append(
								normalizeNumber(((ValuePair) pair).getValue())
										.substring(0, 3)).append("...");
					} else
						sb.append("\\")
								.append(normalizeNumber(
										((ValuePair) pair).getValue())
										.substring(0, 3)).append("...");
				}

				sb.append(")");
				names.add(sb.toString());
			}
			names.add("取消");

			this.setChoicesWithTitle("是谁？", "请选择联系人", names, this);
			break;

		case 102: // 联系人电话选择,有多个
			// 提示联系人电话“哪个电话？”
			List phones = new ArrayList();
			String title = contactName + "的哪个号码？";
			List shownEntries = new ArrayList();
			// Looks at the first four entries at most and skips numbers already listed after
			// normalizing. shownEntries keeps the entry behind each label so that a selected index
			// maps back to it.
			for (int i = 0; i < Math.min(contactPhones.size(), 4); i++) {
				String number = ((ValuePair) contactPhones.get(i)).getValue();
				number = normalizeNumber(number);
				if (!phones.contains(number)) {
					phones.add(number);
					shownEntries.add(contactPhones.get(i));
				}
			}
			// After this, the size of contactPhones equals the number of labels shown, which makes
			// it the cancel index.
			contactPhones = shownEntries;
			List distinctPhones = uniqueList(phones);
			distinctPhones.add("取消");
            
			this.setChoicesWithTitle(title, "请选择号码", distinctPhones, this);
			break;

		case 103: // 已找到号码
			dispatchAction();
		}
	}

	/**
	 * Action 10 installs a call confirmation and 20 an SMS dialog that carries messageText. Any
	 * other value does nothing.
	 */
	private void dispatchAction() {
		switch (actionType) {
		case 10: // 打电话
			CallConfirmItem callAction = new CallConfirmItem(phoneNumber,
					contactName);
			AppLinkService.getInstance().setInteractionListener(callAction);
			break;

		case 20: // 发短信
			SmsVoiceDialog smsAction = new SmsVoiceDialog(contactName,
					phoneNumber, messageText);
			AppLinkService.getInstance().setInteractionListener(smsAction);
			break;
		}
	}

	@Override
	public void onChoiceSelected(int index) {

		if (step == 101) {

			// The index equal to the number of contacts shown selects the trailing cancel label.
			if (index == Math.min(contacts.size(), 4)) {
				step = 104;
				speakWithCallback(new String("您的请求已取消"), null);
			} else {
				contactName = ((Contact) this.contacts.get(index)).getName();
				// With two or more numbers the flow moves to the number menu. With exactly one it
				// takes that number. With none it speaks a notice and finishes without prompting
				// again.
				if (((Contact) this.contacts.get(index)).getContactEntries()
						.size() >= 2) {
					step = 102;
					contactPhones = ((Contact) this.contacts.get(index))
							.getContactEntries();
				} else {
					if ((((Contact) this.contacts.get(index))
							.getContactEntries() == null)
							|| (((Contact) this.contacts.get(index))
                                    .getContactEntries().size() == 0)) {
						AppLinkService.getInstance().speak("该联系人没有电话", (ChoiceCallback) null);
						finish();
						return;
					}
					step = 103;
					phoneNumber = ((ValuePair) ((Contact) this.contacts
							.get(index)).getContactEntries().get(0))
							.getValue();
				}
			}

		} else if (step == 102) {
			// 多个号码的情况
			if (index == Math.min(contactPhones.size(), 4)) {
				step = 104;
				speakWithCallback(new String("您的请求已取消"), null);
			} else {
				// For calls the chosen number is dialled at once (step 105) with no confirmation.
				// For SMS, step 103 makes the following promptChoice hand the number to
				// SmsVoiceDialog.
				if (actionType == 10) {
					step = 105;
					dialNumber(((ValuePair) contactPhones.get(index))
							.getValue());
				} else {
					this.phoneNumber = ((ValuePair) contactPhones.get(index))
							.getValue();
					this.step = 103;
				}
			}

		}

		// Steps 103, 104 and 105 end this menu, so finish runs. promptChoice still runs
		// afterwards: at 103 it dispatches the action, at 104 or 105 it does nothing, and at 102
		// it shows the number menu.
		if ((this.step != 102)
				&& (this.step != 101)) {
			finish();
		}
		promptChoice();
	}

	/**
	 * True only after a single number is known and the flow has been neither cancelled nor
	 * dialled.
	 */
	public boolean isReadyToSend() {
		// 获取到号码了，已经可以进行动作了
		return this.step == 103;
	}

}
