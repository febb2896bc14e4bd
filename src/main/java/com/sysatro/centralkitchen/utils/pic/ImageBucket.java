package com.sysatro.centralkitchen.utils.pic;

import java.util.List;

/**
 * 
 * 类描述：ImageBucket <br/>
 * 功能描述：根据本地相册目录 抽取相册对象 <br/>
 * 
 */
public class ImageBucket {
	/**
	 * count is set independently of imageList; nothing here keeps the two in step.
	 */
	public int count = 0;//图片显示总数
	public String bucketName;//分类目录
	public List<ImageItem> imageList;//目录对象所有以及图片

}
