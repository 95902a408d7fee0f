/*
 * A calculator screen: bindButtons wires each digit and operator key to its own listener object,
 * and those listeners update the public fields here. computeResult applies the pending operator to
 * the left and right operand strings, and the result becomes the left operand for the next step.
 * When the launching intent supplies both a non-empty expression and an answer, they are shown on
 * start.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.MainController;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;

import java.math.BigDecimal;

public class CalculatorActivity extends Activity{
	/**
	 * Double.parseDouble accepts "Infinity" and "NaN", which BigDecimal cannot parse, so this
	 * picks the BigDecimal path only for finite numbers. Text that is not a number at all throws
	 * NumberFormatException.
	 */
	private static boolean isPlainDecimal(String value) {
		double d = Double.parseDouble(value);
		return !Double.isInfinite(d) && !Double.isNaN(d);
	}

	/**
	 * Operator codes are 0 none, 1 add, 2 subtract, 3 multiply, 4 divide. Add, subtract and
	 * multiply go through BigDecimal to avoid binary rounding: "0.1" plus "0.2" gives "0.3", where
	 * plain doubles give 0.30000000000000004.
	 */
	public String computeResult() {    	   
		switch(operator){  
			case 0:
				result = rightOperand;
				break;
			case 1: 
				// Adding 0.0 turns a negative zero result into 0.0, so "-0.0" is never shown. The
				// BigDecimal cases need plain decimal strings, so "Infinity" or "NaN" use doubles.
				if (isPlainDecimal(leftOperand) && isPlainDecimal(rightOperand))
				result =  (new BigDecimal(leftOperand)).add((new BigDecimal(rightOperand))).doubleValue() + 0.0  + "";  
				else result = (Double.parseDouble(leftOperand) + Double.parseDouble(rightOperand)) + 0.0 + "";
				break;  
			case 2://减  
				if (isPlainDecimal(leftOperand) && isPlainDecimal(rightOperand))
				result = (new BigDecimal(leftOperand)).subtract(new BigDecimal(rightOperand)).doubleValue() + 0.0+  ""; 
				else result = (Double.parseDouble(leftOperand) - Double.parseDouble(rightOperand)) + 0.0 + "";
				break;  
			case 3://乘  
				if (isPlainDecimal(leftOperand) && isPlainDecimal(rightOperand))
				result =   (new BigDecimal(leftOperand)).multiply(new BigDecimal(rightOperand)).doubleValue() + 0.0+  ""; 
				else result = (Double.parseDouble(leftOperand) * Double.parseDouble(rightOperand)) + 0.0 + "";
				break;  
			case 4://除 
				// Division stays in doubles, so dividing by zero gives "Infinity" or "NaN" instead
				// of the ArithmeticException BigDecimal would throw.
				result = (Double.parseDouble(leftOperand) /  Double.parseDouble(rightOperand) +"");
				break;  
		}  
			
		// Storing the result as the left operand lets chained input such as 2 + 3 + 4 add 4 to 5.
		leftOperand = result + "";
		// Resetting to 0 means a repeated evaluation with no new operator just copies rightOperand
		// into the result.
		operator = 0;
		return result;
	
	}	
	
	public EditText inputEdit;//输入框   
    public TextView expressionText;//表达式   
    public String inputText = "";
    public String expression = "";
    public int decimalCount = 0;
    public int digitCount = 0;
    public int equalCount = 0;
    public int signState = 0;
    public int lastDigitIndex = 0;
    public int pendingAction = -1;
    /**
     * Holds one of the codes 0 to 4 handled in computeResult.
     */
    public int operator;//计算时用的运算符    
    public int pressedCount = 0;
    /**
     * Operands and result are decimal strings, so every value passes through Double or BigDecimal
     * parsing on each computation.
     */
    public String result = "0.0" ;//存储运算后的结果   
    public String leftOperand = "0.0" , rightOperand = "0.0" ;//参与运算的左/右操作数   	
    
    public View rootView;
    public void bindButtons(){
    	 
        Button[] keyNumber;
        Button[] keyOperator;
        Button back;
        //初始化 
        keyNumber = new Button[10];  
        keyOperator = new Button[11];  
        
        back = (Button) findViewById(R.id.btn_cal_close);
        expressionText = (TextView) findViewById(R.id.vr_calculator_text);
        inputEdit = (EditText) findViewById(R.id.textView1);
        
        final RelativeLayout rl_buttonCe = (RelativeLayout) findViewById(R.id.rl_buttonce);
        keyOperator[0] = (Button)this.findViewById(R.id.button01);//加
        keyOperator[1] = (Button)this.findViewById(R.id.button02);//减  
        keyOperator[2] = (Button)this.findViewById(R.id.button03);//乘  
        keyOperator[3] = (Button)this.findViewById(R.id.button04);//除  
        keyOperator[4] = (Button)this.findViewById(R.id.button05);//等于  
        keyOperator[5] = (Button)this.findViewById(R.id.button06);//小数点
        keyOperator[6] = (Button)this.findViewById(R.id.buttonce);//撤销  
        keyOperator[7] = (Button)this.findViewById(R.id.buttonc);//清除
        keyOperator[8] = (Button) findViewById(R.id.zheng);//正负
        
        keyNumber[0] = (Button)this.findViewById(R.id.button0); //0 
        keyNumber[1] = (Button)this.findViewById(R.id.button1); //1  
        keyNumber[2] = (Button)this.findViewById(R.id.button2); //2  
        keyNumber[3] = (Button)this.findViewById(R.id.button3); //3  
        keyNumber[4] = (Button)this.findViewById(R.id.button4); //4  
        keyNumber[5] = (Button)this.findViewById(R.id.button5); //5  
        keyNumber[6] = (Button)this.findViewById(R.id.button6); //6  
        keyNumber[7] = (Button)this.findViewById(R.id.button7); //7  
        keyNumber[8] = (Button)this.findViewById(R.id.button8); //8  
        keyNumber[9] = (Button)this.findViewById(R.id.button9); //9  
        
        Intent intent = getIntent();
        // Both extras must be present, because toString is called on them; the display is filled
        // only when both are non-empty.
        String original = intent.getStringExtra("math_exp").toString();
        String answer = intent.getStringExtra("answer").toString();
        if(!original.equals("") && !answer.equals("")){
        	expressionText.setText(original);
        	inputEdit.setText(answer);
        }
          
      
        back.setOnClickListener(new CloseClickListener2(this));
        
        Logger.info("TAG", "step 1");
        // 获取Text组件 
        inputEdit = (EditText)this.findViewById(R.id.textView1);
        Logger.info("TAG", "step 2");
        // 获取计算表达式 
        expressionText = (TextView)this.findViewById(R.id.vr_calculator_text);
        Logger.info("TAG", "step 3");
        // The backspace key and its enclosing layout each get a click listener and a touch
        // listener, so a tap on either area is handled and the layout is given to the touch
        // listeners.
        keyOperator[6].setOnClickListener(new BackspaceClickListener2(this));
        rl_buttonCe.setOnClickListener(new BackspaceClickListener(this));
        keyOperator[6].setOnTouchListener(new LayoutHighlightTouchListener(this, rl_buttonCe));
        rl_buttonCe.setOnTouchListener(new LayoutPressTouchListener(this, rl_buttonCe));


        keyOperator[7].setOnClickListener(new ClearClickListener(this));
        keyOperator[7].setOnTouchListener(new ButtonArrayTouchListener(this, keyOperator));
        
        keyOperator[8].setOnClickListener(new SignToggleClickListener(this, keyOperator));
        keyOperator[8].setOnTouchListener(new ButtonArrayPressListener(this, keyOperator));   
        
       
        keyNumber[0].setOnClickListener(new CalculatorButtonListener(this)); //0
        
        keyNumber[1].setOnClickListener(new CalculatorDigitListener(this)); //1 
      
        keyNumber[2].setOnClickListener(new CalculatorDigitTwoClickListener(this)); //2 

   
        keyNumber[3].setOnClickListener(new Digit3ClickListener(this)); //3 
        
        keyNumber[4].setOnClickListener(new Digit4ClickListener(this)); //4 

        keyNumber[5].setOnClickListener(new CalculatorFiveClickListener(this)); //5 
               
        keyNumber[6].setOnClickListener(new CalculatorDigitSixListener(this)); //6 
       
        keyNumber[7].setOnClickListener(new CalculatorDigit7Listener(this)); //7 
        
        keyNumber[8].setOnClickListener(new Digit8ClickListener(this)); //8 

        keyNumber[9].setOnClickListener(new Digit9ClickListener(this)); //9 
              
        for(int keyIndex = 0; keyIndex < keyNumber.length; ++keyIndex) {
        	// Each touch listener receives the whole digit array and its own index, so it can tell
        	// which key it belongs to.
        	keyNumber[keyIndex].setOnTouchListener(new KeyTouchListener(this, keyNumber, keyIndex));
        }
        
        keyOperator[0].setOnTouchListener(new PlusTouchListener(this, keyOperator));
        keyOperator[0].setOnClickListener(new PlusClickListener(this, keyOperator));

        keyOperator[1].setOnTouchListener(new MinusTouchListener(this, keyOperator));
        keyOperator[1].setOnClickListener(new MinusClickListener(this, keyOperator));

        keyOperator[2].setOnTouchListener(new MultiplyTouchListener(this, keyOperator));
        keyOperator[2].setOnClickListener(new MultiplyClickListener(this, keyOperator));

        keyOperator[3].setOnTouchListener(new DivideTouchListener(this, keyOperator));
        keyOperator[3].setOnClickListener(new DivideClickListener(this, keyOperator));

        keyOperator[4].setOnTouchListener(new EqualsTouchListener(this, keyOperator));
        keyOperator[4].setOnClickListener(new EqualsClickListener(this, keyOperator));

        keyOperator[5].setOnTouchListener(new ExtraButtonTouchListener(this, keyOperator));
        keyOperator[5].setOnClickListener(new DecimalClickListener(this));
       
        //头像
        try {
        	ImageView headImage = (ImageView)this.findViewById(R.id.her_head);
			Preferences set = new Preferences(this);
			
			if(set.contains("holiday_mode")){
				String holidayType = (set.getStringOrEmpty("holiday_mode"));
				int id = MainController.getHerHeadImage(this,  holidayType);
				if(id != -1){
					headImage.setImageResource(id);
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
    	
    }  
    /** Called when the activity is first created. */   
    @Override  
    protected void onCreate(Bundle savedInstanceState) {   
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.calculator_layout);  
        
        // Must follow setContentView, because each findViewById in bindButtons needs the inflated
        // calculator_layout.
        bindButtons();

    }  

}
