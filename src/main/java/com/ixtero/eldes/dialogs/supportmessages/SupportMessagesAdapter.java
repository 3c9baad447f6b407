package com.ixtero.eldes.dialogs.supportmessages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.R;
import com.ixtero.eldes.model.SupportMessage;

import java.util.List;

/**
 * Adapter for the support messages
 */
public class SupportMessagesAdapter extends RecyclerView.Adapter<SupportMessagesAdapter.ViewHolder>
{
	/**
	 * List of the support messages
	 */
	private final List<SupportMessage> messages;

	/**
	 * Constructor
	 *
	 * @param messages List of the support messages
	 */
	public SupportMessagesAdapter(List<SupportMessage> messages)
	{
		// The list is kept by reference, not copied. getItemCount and onBindViewHolder read it
		// live, so it must not shrink between a size query and the bind that follows.
		this.messages = messages;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		holder.bind(messages.get(position), position);
	}

	@Override
	public int getItemCount()
	{
		return messages.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// attachToRoot stays false. The parent only supplies layout params, and RecyclerView adds
		// the row itself.
		View view = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.row_support_message, parent, false);

		return new ViewHolder(view);
	}

	/**
	 * View holder for a single support message
	 */
	static class ViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Creation date label
		 */
		@BindView(R.id.r_sm_tv_creation_date)
		TextView tvCreationDate;

		/**
		 * Title label
		 */
		@BindView(R.id.r_sm_tv_title)
		TextView tvTitle;

		/**
		 * Text label
		 */
		@BindView(R.id.r_sm_tv_text)
		TextView tvText;

		/**
		 * Context of the item view
		 */
		private final Context context;

		/**
		 * Constructor
		 *
		 * @param itemView Item view
		 */
		ViewHolder(View itemView)
		{
			super(itemView);

			ButterKnife.bind(this, itemView);

			context = itemView.getContext();
		}

		/**
		 * Bind the data to the view holder
		 *
		 * @param message  Support message
		 * @param position Position of the support message in the list
		 */
		void bind(SupportMessage message, int position)
		{
			// A null or empty date hides the label. Both branches set visibility because holders
			// are reused, and a row bound after a dated message must be hidden again.
			if(message.getCreationDate() != null && message.getCreationDate().length() > 0)
			{
				tvCreationDate.setText(message.getCreationDate());
				tvCreationDate.setVisibility(View.VISIBLE);
			}
			else
			{
				tvCreationDate.setVisibility(View.GONE);
			}

			if(message.getTitle() != null && message.getTitle().length() > 0)
			{
				tvTitle.setText(message.getTitle());
				tvTitle.setVisibility(View.VISIBLE);
			}
			else
			{
				tvTitle.setVisibility(View.GONE);
			}

			// The text label is never hidden. Null or empty text shows the dash string instead.
			if(message.getText() != null && message.getText().length() > 0)
			{
				tvText.setText(message.getText());
			}
			else
			{
				tvText.setText(context.getString(R.string.dash));
			}
		}
	}
}
