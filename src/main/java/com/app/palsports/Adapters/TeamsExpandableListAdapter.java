/*
 * Feeds an ExpandableListView with team groups, each holding its own list of team children, from a
 * list passed in at construction. Counts and items are read directly from that list and from each
 * group's children list. Ids are plain positions, and hasStableIds reports false. getGroupView and
 * getChildView reuse convertView through a holder kept in the view's tag, then set a flag image
 * and a title. Groups also get an up or down arrow by expansion state, and children get a star
 * chosen by their subscription code.
 */
package com.app.palsports.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.TeamListChild;
import com.app.mxi.snapgoal.bean.TeamListGroup;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;

public class TeamsExpandableListAdapter extends BaseExpandableListAdapter
{
    Context context;
    ArrayList<TeamListGroup> teamListGroupHeaderList = new ArrayList<>();

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();


    public TeamsExpandableListAdapter(Context context, ArrayList<TeamListGroup> teamListGroupHeaderList)
    {
        this.context = context;
        this.teamListGroupHeaderList = teamListGroupHeaderList;
    }

    @Override
    public int getGroupCount()
    {
        return teamListGroupHeaderList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Each group's teamListChildren must be non-null; an empty list gives a group that expands
        // to nothing.
        return teamListGroupHeaderList.get(groupPosition).teamListChildren.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return teamListGroupHeaderList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon)
    {
        // Throws IndexOutOfBoundsException if either index is out of range for the current lists.
        return teamListGroupHeaderList.get(groupPosition).teamListChildren.get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are positions, so they change whenever groups move, which is consistent with
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {


        GroupHolder holder = null;
        // Views are inflated and looked up only for a new row; the holder is stored as the tag so
        // that recycled rows can get it back in the else branch.
        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new GroupHolder();
            // With a null parent, the root's layout_ attributes are not turned into layout params
            // by the inflater.
            convertView = infalInflater.inflate(R.layout.add_team_list_group, null);
            holder.groupFlag = (NetworkImageView) convertView.findViewById(R.id.groupFlag);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.groupTitle);
            holder.groupIndicator = (ImageView) convertView.findViewById(R.id.groupIndicator);
            convertView.setTag(holder);
        } else
        {
            holder = (GroupHolder) convertView.getTag();
        }
        if(imageLoader == null){
            imageLoader = AppController.getInstance().getImageLoader();
        }
        // The arrow is set on every call because a recycled group view may come from a group in
        // the other state.
        if(isExpanded)
        {
            holder.groupIndicator.setImageResource(R.drawable.ic_keyboard_arrow_up_white_36dp);
        }
        else
        {
            holder.groupIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_white_36dp);
        }
        // Goes through getGroup so the lookup matches the index used by getGroupCount.
        TeamListGroup teamListGroup = (TeamListGroup) getGroup(groupPosition);
        holder.groupFlag.setImageUrl(teamListGroup.img_url, imageLoader);
        holder.groupTitle.setText(teamListGroup.title);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildHolder holder = null;

        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ChildHolder();
            convertView = infalInflater.inflate(R.layout.list_item, null);
            holder.teamFlag = (NetworkImageView) convertView.findViewById(R.id.teamFlag);
            holder.teamTitle = (TextView) convertView.findViewById(R.id.lblListItem);
            holder.fav_team_img = (ImageView) convertView.findViewById(R.id.fav_team_img);
            convertView.setTag(holder);
        } else
        {
            holder = (ChildHolder) convertView.getTag();
        }
        // Fetches the loader again if it is null before the flag image is requested.
        if(imageLoader == null){
            imageLoader = AppController.getInstance().getImageLoader();
        }
        final TeamListChild teamListChild = (TeamListChild) getChild(groupPosition, childPosition);
        holder.teamFlag.setImageUrl(teamListChild.img_url, imageLoader);
        holder.teamTitle.setText(teamListChild.title);

        // Subscription code 2 hides the star, 1 shows the blue-green star, and any other value
        // shows the white star. Visibility is set again in the last two branches because a
        // recycled row may have been hidden by a code-2 child.
        if(teamListChild.isSubscribed ==2){
            holder.fav_team_img.setVisibility(View.GONE);
        }
        else if(teamListChild.isSubscribed ==1){
            holder.fav_team_img.setImageResource(R.drawable.ic_stars_blue_green_48dp);
            holder.fav_team_img.setVisibility(View.VISIBLE);
        }else{
            holder.fav_team_img.setImageResource(R.drawable.ic_stars_white_48dp);
            holder.fav_team_img.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child reports as selectable, so child click callbacks can fire for any team row.
        return true;
    }

    /**
     * Holds the views of one group row, kept in that row's tag.
     */
    class GroupHolder
    {
        NetworkImageView groupFlag;
        ImageView groupIndicator;
        TextView groupTitle;

    }

    /**
     * Holds the views of one child row, kept in that row's tag.
     */
    class ChildHolder
    {
        NetworkImageView teamFlag;
        TextView teamTitle;
        ImageView fav_team_img;

    }
}
