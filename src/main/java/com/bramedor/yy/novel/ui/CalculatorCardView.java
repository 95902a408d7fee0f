/*
 * Builds a calculator result card from the session's current response. It reads the "math_exp" and
 * "answer" fields and shortens and rewrites the answer for display. It then joins expression and
 * answer into one string for CalculatorClickListener, which hands both to CalculatorActivity when
 * the icon is tapped. The view must already be inflated before bind runs, because bind looks up
 * its children through this.view.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.Logger;

import java.util.Map;

public class CalculatorCardView extends BaseItem {
	RelativeLayout pickupLayout;
	public int displayMode = 0;
	public static int calculatorLayoutId = R.layout.vr_calculator_layout;
	ImageView pickupIcon;
	TextView hersSaidText;
	public int hasAnswer = 0;
	public String mathExpression = "";
	public String answerText = "";

	public CalculatorCardView(Context context, Map command) {
		super(context, command);
		// The layout resource id doubles as this item's type.
		this.type = (calculatorLayoutId);
	}

	@Override
	public void bind() {
		// Both fields come from the shared SessionState response and may be null.
		String Math_Exp = SessionState.getInstance().response.getFieldValue("math_exp");
		String Answer = SessionState.getInstance().response.getFieldValue("answer");

		this.pickupLayout = ((RelativeLayout) this.view
				.findViewById(R.id.vr_calculator_pickup_layout));
		this.pickupIcon = ((ImageView) this.view
				.findViewById(R.id.vr_calculator_pickup_icon));
		this.hersSaidText = ((TextView) this.view
				.findViewById(R.id.her_said_text));

		Logger.info("TAG", "math_exp:" + Math_Exp);
		Logger.info("TAG", "answer:" + Answer);

		// A missing or empty "answer" leaves hasAnswer at 0.
		if (Answer != null && !Answer.equals("")) {
			this.hasAnswer = 1;
		}

		if (Math_Exp == null)
			Math_Exp = "";
		else {
			// An expression is made to end with "=", so "3*4" becomes "3*4=" and the answer can be
			// appended to it later.
			if ((Math_Exp != null) && (!Math_Exp.contains("=")))
				Math_Exp = Math_Exp + "=";
		}
		// Exponent markers are normalised, for example "1.5e+20" becomes "1.5E20" and "2e-7"
		// becomes "2E-7".
		if ((Answer != null) && (Answer.contains("结果:")))
			Answer = Answer.replace("结果:", "等于");
		if ((Answer != null) && (Answer.contains("e+")))
			Answer = Answer.replace("e+", "E");
		if ((Answer != null) && (Answer.contains("e-")))
			Answer = Answer.replace("e-", "E-");
		// Shorten long results: plain decimals to 11 characters, exponent forms to a 6-character mantissa
		if (Answer != null && Answer.length() > 11) {
			if ((Answer != null) && (Answer.contains(".")))
				if (Answer.indexOf(".") < 11) {
					if ((Answer.contains("E")) || (Answer.contains("e"))) {
						// The mantissa before the exponent is cut to 6 characters, so
						// "1.23456789E20" becomes "1.2345E20".
						if (Answer.contains("E")) {
							String str1;
							str1 = Answer.substring(Answer.indexOf("E"));
							String str2 = Answer.substring(0, Answer.indexOf("E"));
							if (str2.length() > 6)
								str2 = str2.substring(0, 6);

							Answer = str2 + str1;
						}

						if (Answer.contains("e")) {
							String str1;
							str1 = Answer.substring(Answer.indexOf("e"));
							String str2 = Answer.substring(0, Answer.indexOf("e"));
							if (str2.length() > 6)
								str2 = str2.substring(0, 6);
							Answer = str2 + str1;
						}
					} else
						Answer = Answer.substring(0, 11);
				}
		}

		// The card shows the answer with its "等于" prefix. That prefix is stripped before the
		// answer is appended, so "3*4=" plus "12" gives "3*4=12".
		if (this.hasAnswer == 1) {
			this.hersSaidText.setText(Answer);

			Answer = Answer.replace("等于", "");
			Math_Exp = Math_Exp + Answer;
		} else {
			// Without an answer, the listener gets empty strings for both values.
			Answer = "";
			Math_Exp = "";
		}

		this.pickupIcon
				.setOnClickListener(new CalculatorClickListener(this, Math_Exp,
						Answer));
	}
}
