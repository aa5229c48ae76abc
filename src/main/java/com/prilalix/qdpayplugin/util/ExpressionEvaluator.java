package com.prilalix.qdpayplugin.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * Evaluates amount expressions built from numbers and + - * /. evaluate() is the entry point and
 * returns the result as text.
 */
public class ExpressionEvaluator {
    /** The operand stack, * as required by the Shunting Yard algorithm. */
    private Stack operandStack = new Stack(); /** The operator stack, * as required by the Shunting Yard algorithm. */
    private Stack operatorStack = new Stack();
    private double result = 0;
    /** 运算符优先级顺序 **/
    private Map priorities = new HashMap();
    /**
     * Null or empty input comes back unchanged. Otherwise "!" is stripped and the full-width ×, ＋
     * and middle dot are mapped to *, + and . before parsing.
     */
    public static String evaluate(String _s){
        ExpressionEvaluator calculator = new ExpressionEvaluator();
        String s = _s;
        if(!"".equals(s)&&s!=null){
            s = s.replaceAll("!", "").replaceAll("\u00d7", "*").replaceAll("\uff0b", "+").replaceAll("\u00b7",".");
            // A trailing operator is dropped, so "12+" becomes "12".
            char last = s.charAt(s.length()-1);
            if('*'==last||'+'==last||'-'==last||'/'==last){
                s = s.substring(0,s.length()-1);
            }
            // A lone number gets "*1" because the result only comes from an applied operator. "5"
            // becomes "5*1", which gives 5.0 instead of 0.
            if(s.indexOf("*")==-1&&s.indexOf("+")==-1){
                s = s+"*"+"1";
            }
            // "!" marks the end, so toPostfix emits the last number and then pops the remaining
            // operators.
            s+="!";
            calculator.setExpression(s);
            String[] tokens = calculator.toPostfix().split(",");
            double ret= calculator.evaluateTokens(tokens);
            // Anything at or above 1000000 is capped at 999999.99. This includes Infinity from a
            // division by zero.
            if(ret>=1000000){
                ret = 999999.99;
            }
            s = Double.toString(ret);
        }
        return s;
    }
    /**
     * 构造函数
     */
    public ExpressionEvaluator() {
        // Only these four operators have a priority. getPriority throws when it unboxes the
        // missing entry for any other character.
        this.priorities.put("+", 0);
        this.priorities.put("-", 0);
        this.priorities.put("*", 1);
        this.priorities.put("/", 1);
        }

    /** The original infix expression */
    private String expression; /**
     * Evaluates an array of tokens in RPN form. The supported
     * operators are +, -, *, and /
     */
    public double evaluateTokens(String[] tokens) {
        // The value returned is the result of the last applied operator. Operands alone leave it
        // at 0.
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].matches("^[0-9]+.?[0-9]*$")) {
                this.operandStack.push(Double.parseDouble(tokens[i])); // 数字进入操作数栈
            } else {
                applyOperator(tokens[i]); // 运算符进行运算
            }
        }
        // The result of the last applied operator.
        return this.result;
    }
    /**
     * 获取运算符优先级
     */
    public int getPriority(String op) {
        return (Integer) priorities.get(op);
    }

    /**
     * 中缀表达式转换为后缀表达式
     */
    public String toPostfix() {
        // The output is comma-separated postfix. "2+3*4!" gives "2,3,4,*,+," and "2*3+4!" gives
        // "2,3,*,4,+,".
        String post = "";
        String token = "";
        int j = 0;
        int start = 0; // 当前数字的起始位置
        // At the start of each step j equals i, so substring(start, j) is the number read since
        // the last operator.
        for (int i = 0; i < this.expression.length(); i++) {
            if (String.valueOf(expression.charAt(i)).matches("[0-9.]")) {
                ++j;
            } else {
                post += expression.substring(start, j) + ",";
                token = expression.substring(j, ++j);
                if (token.equals("!")) {
                    while (!this.operatorStack.empty()) {
                        post += this.operatorStack.pop() + ",";
                    }
                } else {
                    if (this.shouldPushOperator(token)) {
                        this.operatorStack.push(token);
                    } else {
                        // Stacked operators of equal or higher priority are flushed before the
                        // operator is pushed.
                        while (!this.operatorStack.empty()
                                && getPriority((String) this.operatorStack.peek()) >= getPriority(token)) {
                            post += this.operatorStack.pop() + ",";
                        }
                        // If there are no operators left then push
                        // the one we are working with without popping.
                        this.operatorStack.push(token);
                    }
                    start = j;
                }
            }
        }
        return post;
    }

    /**
     * 判断是否应该将该运算符压入栈中
     *
     * @param operator
     *            运算符
     * @return boolean类型，true/false.
     */
    public boolean shouldPushOperator(String operator) {
        // Returns true when the stack is empty or when the operator's priority is higher than that
        // of every stacked operator.
        int p = getPriority(operator);
        if (!this.operatorStack.empty()) {
            Iterator it = this.operatorStack.iterator();
            while (it.hasNext()) {
                String op = (String) it.next();
                if (p <= getPriority(op)) {
                    return false;
                }
            }
            // Stronger than the existing ones,so push the operator.
            return true;
        } else {
            return true;
        }
    }

    /**
     * applies the current operator. It will remove two operands from the
     * operand stack and push the result back onto the operand stack.
     */
    public void applyOperator(String operator) {
        // The right operand is popped first, so "8,2,-" computes 8 - 2. + and * go through
        // DoubleMath; - and / use plain double arithmetic.
        double op2 = (Double) this.operandStack.pop();
        double op1 = (Double) this.operandStack.pop(); // If this is a left toRight association, this
        // doesn't matter as much as in right toLeft.
        if (operator.equals("+")) this.result = DoubleMath.add2(op1, op2);
        if (operator.equals("-")) this.result = op1 - op2;
        if (operator.equals("*")) this.result = DoubleMath.multiply2(op1, op2);
        if (operator.equals("/")) this.result = op1 / op2;
        this.operandStack.push(this.result);
    }
    /**
     * Sets up the expression.
     */
    public void setExpression(String expr) {
        this.expression = expr;
    }
}
