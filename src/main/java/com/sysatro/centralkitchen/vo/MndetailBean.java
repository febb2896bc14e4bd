/*
 * Gson mapping for an article detail response. The outer bean's RESULT_OBJECT holds one Mndetail,
 * which carries the article text and metadata plus two nested lists: ACCESS_LIST entries as
 * AccessVo and ATTACH_LIST entries as Attach_object. The three nested types are inner classes, so
 * each instance keeps a reference to an enclosing MndetailBean, and Java serialization writes that
 * bean along with it. Callers read the detail through getResult_object and then walk its lists.
 */
package com.sysatro.centralkitchen.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MndetailBean extends BaseVO implements Serializable {
	private static final long serialVersionUID = 7933362159289152820L;
	@SerializedName("RESULT_OBJECT")
	private Mndetail result_object;

	/**
	 * Null until Gson fills RESULT_OBJECT or setResult_object is called.
	 */
	public Mndetail getResult_object() {
		return result_object;
	}

	public void setResult_object(Mndetail result_object) {
		this.result_object = result_object;
	}

	/**
	 * Returns the class constant; being static, it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Holds the fields of one article. Its accessors are plain reads and writes with no defaults,
	 * so any key missing from the JSON leaves its field null.
	 */
	public class Mndetail implements Serializable {
		@SerializedName("ARTICLE_CONTENT")
		private String article_content;
		@SerializedName("KEYWORD")
		private String keyword;
	@SerializedName("BATCH_ID")
	private String batch_id;
		
		
		/**
		 * The getter and setter names differ: the list is read with getAccess_list but written
		 * with setAccess_object. Both use the access_list field mapped to ACCESS_LIST.
		 */
		public List<AccessVo> getAccess_list() {
			return access_list;
		}

		public void setAccess_object(List<AccessVo> list) {
			this.access_list = list;
		}

	/**
	 * CONTENT and ARTICLE_CONTENT are separate keys stored in separate fields, content and
	 * article_content, each with its own accessor pair.
	 */
	@SerializedName("CONTENT")
	private String content;
		@SerializedName("STATUS_DESC")
		private String status_desc;
	@SerializedName("ARTICLE_TITLE")
	private String article_title;
	@SerializedName("ARTICLE_IMG")
	private String article_img;
	/**
	 * Ids and names arrive as separate strings for the library, author and editor, and nothing
	 * here checks that an id matches its name.
	 */
	@SerializedName("LIBRARY_ID")
	private String libaray_id;
		@SerializedName("LIBRARY_NAME")
		private String libaray_name;
		@SerializedName("AUTHOR_ACCOUNT_ID")
		private String author_account_id;
		@SerializedName("AUTHOR_ACCOUNT_NAME")
		private String author_account_name;
		@SerializedName("EDITOR_ACCOUNT_ID")
		private String editor_account_id;
		@SerializedName("EDITOR_ACCOUNT_NAME")
		private String editor_account_name;
		/**
		 * SOURCE_TYPE holds the raw code and SOURCE_TYPE_DESC its text form, and the same goes for
		 * STATUS and STATUS_DESC. Each is set independently of its partner.
		 */
		@SerializedName("SOURCE_TYPE")
		private String source_type;
		@SerializedName("SOURCE_TYPE_DESC")
		private String source_type_desc;
	
		@SerializedName("CREATE_TIME")
	private String create_time;
	@SerializedName("STATUS")
	private String status;
	@SerializedName("ARTICLE_SUMMARY")
	private String article_summary;
	@SerializedName("ARTICLE_SUBTITLE")
	private String article_subtitle;
	@SerializedName("ACCESS_LIST")
	private List<AccessVo> access_list;
	
	public String getBatch_id() {
		return batch_id;
	}

	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}

	@SerializedName("ATTACH_LIST")
	private ArrayList<Attach_object> attach_list;
	@SerializedName("SOURCE_LINK")
	private String source_link;
	/**
	 * A nested bean of the outer type under RESULTOBJECT, a key without the underscore found in
	 * RESULT_OBJECT. It has no getter or setter here.
	 */
	@SerializedName("RESULTOBJECT")
	private MndetailBean resultobject;

	/**
	 * Returns the held list itself, so changes the caller makes to it show up in this detail.
	 */
	public ArrayList<Attach_object> getAttach_list() {
		return attach_list;
	}


		/**
		 * Replaces the list reference; entries of the previous list are not merged in.
		 */
		public void setAttach_list(ArrayList<Attach_object> attach_list) {
			this.attach_list = attach_list;
	}
	public String getSource_link() {
		return source_link;
	}

	public void setSource_link(String source_link) {
		this.source_link = source_link;
	}
	
		public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
		public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	
		public String getArticle_summary() {
		return article_summary;
	}

	public void setArticle_summary(String article_summary) {
		this.article_summary = article_summary;
	}
	
		public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
		public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
		public String getStatus_desc() {
		return status_desc;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}
	
		public String getArticle_img() {
		return article_img;
	}

	public void setArticle_img(String article_img) {
		this.article_img = article_img;
	}
	
		public String getLibaray_id() {
		return libaray_id;
	}

	public void setLibaray_id(String libaray_id) {
		this.libaray_id = libaray_id;
	}
	
		public String getLibaray_name() {
		return libaray_name;
	}

	public void setLibaray_name(String libaray_name) {
		this.libaray_name = libaray_name;
	}
	
		public String getAuthor_account_id() {
		return author_account_id;
	}

	public void setAuthor_account_id(String author_account_id) {
		this.author_account_id = author_account_id;
	}
	
		public String getAuthor_account_name() {
		return author_account_name;
	}

	public void setAuthor_account_name(String author_account_name) {
		this.author_account_name = author_account_name;
	}
	
		public String getEditor_account_id() {
		return editor_account_id;
	}

	public void setEditor_account_id(String editor_account_id) {
		this.editor_account_id = editor_account_id;
	}
	
		public String getEditor_account_name() {
		return editor_account_name;
	}

	public void setEditor_account_name(String editor_account_name) {
		this.editor_account_name = editor_account_name;
	}
	
		public String getSource_type() {
		return source_type;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}
	
		public String getSource_type_desc() {
		return source_type_desc;
	}

	public void setSource_type_desc(String source_type_desc) {
		this.source_type_desc = source_type_desc;
	}

		public String getArticle_content() {
			return article_content;
		}

		public void setArticle_content(String article_content) {
			this.article_content = article_content;
		}

		public String getArticle_subtitle() {
			return article_subtitle;
		}

		public void setArticle_subtitle(String article_subtitle) {
			this.article_subtitle = article_subtitle;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		}

	/**
	 * One entry of ACCESS_LIST, pairing a company and an account with an access status code, its
	 * display name and a date, all kept as the strings received.
	 */
	public class AccessVo implements Serializable {
		@SerializedName("ACCESS_STATUS_NAME")
		private String access_status_name;
		@SerializedName("COMPANY_ID")
		private String company_id;
		@SerializedName("COMPANY_NAME")
		private String company_name;
		@SerializedName("ACCESS_STATUS")
		private String access_status;
		@SerializedName("ACCESS_DATE")
		private String access_date;
		@SerializedName("ACCOUNT_ID")
		private String account_id;
		@SerializedName("ACCOUNT_NAME")
		private String account_name;
		
		public String getAccess_status_name() {
			return access_status_name;
		}

		public void setAccess_status_name(String access_status_name) {
			this.access_status_name = access_status_name;
		}
		
		public String getCompany_id() {
			return company_id;
		}

		public void setCompany_id(String company_id) {
			this.company_id = company_id;
		}
		
		public String getCompany_name() {
			return company_name;
		}

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}
			
		/**
		 * The status code and its name are set separately, so nothing here keeps them in step.
		 */
		public String getAccess_status() {
			return access_status;
		}

		public void setAccess_status(String access_status) {
			this.access_status = access_status;
		}
		
		/**
		 * The date is stored as text, with no parsing or format check here.
		 */
		public String getAccess_date() {
			return access_date;
		}

		public void setAccess_date(String access_date) {
			this.access_date = access_date;
		}
		
		public String getAccount_id() {
			return account_id;
		}

		public void setAccount_id(String account_id) {
			this.account_id = account_id;
		}
		
		public String getAccount_name() {
			return account_name;
		}

		public void setAccount_name(String account_name) {
			this.account_name = account_name;
		}	

		} 
	
	/**
	 * One attachment from ATTACH_LIST, with its path, extension and display name.
	 */
	public class Attach_object implements Serializable {
		@SerializedName("FILE_PATH")
		private String file_path;
		@SerializedName("FILE_EXT")
		private String file_ext;
		@SerializedName("FILE_NAME")
		private String file_name;
		
	
		public String getFile_name() {
			return file_name;
		}

		public void setFile_name(String file_name) {
			this.file_name = file_name;
		}
		
		/**
		 * Reads the FILE_EXT value. The accessor pair is named for a file type but reads and
		 * writes the file_ext field.
		 */
		public String getFile_type() {
			return file_ext;
		}

		public void setFile_type(String file_type) {
			this.file_ext = file_type;
		}
		
		/**
		 * The path is stored as given in the JSON; nothing here resolves it or checks that it
		 * exists.
		 */
		public String getFile_path() {
			return file_path;
		}

		public void setFile_path(String file_path) {
			this.file_path = file_path;
		}	

		}


}
