/*
 * Resolves the matched names against the device contacts according to the response's name type
 * and, when nick_name is set, narrows the result by it. The found contacts are stored as the
 * response's options, and the outcome becomes a reply code. The code and the response are written
 * back to SessionState at the end, whichever branch ran.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.core.SessionState;

import java.util.ArrayList;
import java.util.List;

public class ContactMatchTask extends BaseTask{
	/**
	 * 按匹配类型查找联系人并设置返回码
	 */
	public void matchContacts(){
		// Type 1 looks contacts up by id and type 2 by name; types 3 and 4 only set a fixed code,
		// and any other type keeps the constructor's 0.
		switch (matchType) {			
			case 1:
				//执行跟匹配相对应的操作，即：从通讯录中查找
				List numbers = null;
				if(names!=null){
					numbers = ContactSync.queryContactsById(resolver, names);
				}
				
				//按称呼过滤联系人
				String nick_name = settings.getFieldValue("nick_name");							
				if(nick_name!=null && !nick_name.equals("")){
					numbers = ContactSync.filterContactsByGroup(numbers, nick_name, context);
				}
				
				if(settings!=null){
					settings.setOptions(numbers);	 				
				}
				
				int countNumbers = 0;
				if(numbers!=null){
					countNumbers = numbers.size();
				}
				           
				// No contacts gives 5000 and one gives 5013; several give 2613 when at least one
				// has a phone or email entry, otherwise 2614.
				if(countNumbers==0){
					resultCode = 5000;
				}else if(countNumbers==1){					
					Contact contact = (Contact)numbers.get(0);
					((Contact)numbers.get(0)).getContactEntries();
					((Contact)numbers.get(0)).getEmailEntries();
					resultCode = 5013;
				}else if(countNumbers>1){
					//出现多个结果的时候
					//验证是否有匹配的联系人有电话号码或者email
					boolean exist = false;
					// Stops at the first contact that has any entry.
					for(int i=0;i<numbers.size();i++){						
						List l = ((Contact)numbers.get(i)).getContactEntries();
						List ll = ((Contact)numbers.get(i)).getEmailEntries();
						if( (l!=null && l.size()>0) || (ll!=null && ll.size()>0)){	
							exist = true;
							break;
						}
					}
					if(exist){
						resultCode = 2613;
						List contactNames = new ArrayList();
						for(int i=0;i<numbers.size();i++){
							contactNames.add(((Contact)numbers.get(i)).getName());
						}
					}else{
						resultCode = 2614;
					}									
				}					
				break;
			case 2:
				List items = null;					
				if(names!=null){
					items = ContactSync.queryContactsByName(resolver, names);	
				}
				
				//按称呼过滤联系人
				String nickName = settings.getFieldValue("nick_name");							
				if(nickName!=null && !nickName.equals("")){
					items = ContactSync.filterContactsByGroup(items, nickName, context);
				}
				
				if(settings!=null){
					settings.setOptions(items);
				}
				
				int count = items==null ? 0 : items.size();
				           
				// Unlike type 1, any non-empty result gives 2612, regardless of entries.
				if(count==0){
					resultCode = 5000;
				}else if(count>0){
					resultCode = 2612;
				}
				break;
			case 3:
				resultCode = 5000;
				break;
			case 4:	
				resultCode = 5015;
				break;				
			default:
				break;
		}
		
		SessionState.getInstance().code =  resultCode;
		SessionState.getInstance().response = settings;
	}

}
